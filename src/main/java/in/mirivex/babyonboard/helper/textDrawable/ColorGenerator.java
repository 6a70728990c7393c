package in.mirivex.babyonboard.helper.textDrawable;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Picks background colours for letter avatars from a fixed palette.
 */
public class ColorGenerator {

    /**
     * Deep material-style tones, all dark enough for white text.
     */
    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xffe53935, 0xffd81b60, 0xff8e24aa, 0xff5e35b1,
            0xff3949ab, 0xff1e88e5, 0xff00897b, 0xff43a047,
            0xff6d4c41, 0xff546e7a, 0xfff4511e, 0xff00838f
    ));

    private final List<Integer> colors;
    private final Random random = new Random();

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors.get(random.nextInt(colors.size()));
    }
}
