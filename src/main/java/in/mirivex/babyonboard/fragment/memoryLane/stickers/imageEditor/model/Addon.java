package in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.model;

/**
 * A sticker, or the logo of a sticker pack. A bundled one is a drawable resource id; one from the
 * server is an image url.
 */
public class Addon {

    private int id;
    private boolean server;
    private String stickerUrl;

    public Addon(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isServer() {
        return server;
    }

    public String getStickerUrl() {
        return stickerUrl;
    }
}
