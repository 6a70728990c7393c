package in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.model;

/**
 * A sticker, or the logo of a sticker pack, as a drawable resource id. Every sticker here is
 * bundled with the app; none comes from the server.
 */
public class Addon {

    private int id;

    public Addon(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isServer() {
        return false;
    }

    public String getStickerUrl() {
        return null;
    }
}
