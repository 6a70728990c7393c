/*
 * Empty class with no fields or methods.
 */
package in.mirivex.babyonboard.database.modelsOld;

public class Memories {
}
