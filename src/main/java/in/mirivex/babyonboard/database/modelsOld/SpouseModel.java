/*
 * Wraps one Spouse under the key spouse; setter only.
 */
package in.mirivex.babyonboard.database.modelsOld;

public class SpouseModel {

    private Spouse spouse;

    public void setSpouse(Spouse spouse) {
        this.spouse = spouse;
    }
}
