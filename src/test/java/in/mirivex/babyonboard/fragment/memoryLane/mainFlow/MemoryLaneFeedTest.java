/*
 * Robolectric tests of the diary feed on the home screen: order, refresh, sign-out, likes,
 * comments, promo cards and sharing. Its public static helpers are also imported by AddMemoryTest:
 * memory seeds server state, home waits for a given row count, and opens and shared check the
 * intents the app started. Each test seeds memories under the server lock before building
 * MainActivity, so the first load already sees them. clicked drains the started-activity queue
 * before each click so the intent it returns belongs to that click.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.babyHeight.activity.BabyHeightActivity;
import in.mirivex.babyonboard.activity.babyWeight.activity.BabyWeightActivity;
import in.mirivex.babyonboard.activity.invite.family.activity.ContactsDetailsActivity;
import in.mirivex.babyonboard.activity.milesRewards.activity.MilesRewardsActivity;
import in.mirivex.babyonboard.activity.milestones.activity.MilestoneListActivity;
import in.mirivex.babyonboard.activity.payment.BookCardDetailsActivity;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.AlbumChooseImages;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.MemoryLaneLikesActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.SingleMemoryActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.fragment.MemoryLaneFragment;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.onBoardApp.activity.OnBoardingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.UUID;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MemoryLaneFeedTest extends AppTestCase {

    /** A memory posted earlier (server state): a photo when photoUrl is given, else a text story. */
    public static Model.Memory memory(Model.User author, String childId, String title, String description, String photoUrl,
                               long daysAgo, String... tags) {
        // The whole memory is filled and stored inside one locked block, so no reader sees it half
        // built.
        Model.Memory m = new Model.Memory();
        synchronized (server) {
            // A random UUID with its dashes removed gives a unique 32-character hex id.
            m.id = UUID.randomUUID().toString().replace("-", "");
            m.childId = childId;
            m.userId = author.id;
            // A null photoUrl makes a text story with empty fileType and pic; any URL makes an
            // image memory.
            m.postType = photoUrl == null ? "text-story" : "memory";
            m.fileType = photoUrl == null ? "" : "image";
            m.pic = photoUrl == null ? "" : photoUrl;
            m.resizedImageUrl = m.pic;
            m.title = title;
            m.description = description;
            m.createdAt = System.currentTimeMillis();
            // The picture date is stored as epoch milliseconds in a string; 3 days ago is 3 *
            // 86400000 = 259200000 ms before createdAt, and the L suffix keeps the product in
            // long.
            m.picCreationDate = String.valueOf(m.createdAt - daysAgo * 86400000L);
            m.tags.addAll(Arrays.asList(tags));
            server.memories.put(m.id, m);
        }
        return m;
    }

    /** The home screen, once the diary feed of the first child shows the given number of rows. */
    public static MainActivity home(int rows) throws Exception {
        // setup runs the activity through create, start and resume before the feed is polled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> {
            RecyclerView rv = activity.findViewById(R.id.rvMemoryLane);
            // The list view and its adapter appear only after the diary fragment loads, so both
            // are null-checked before the count is compared.
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows;
        });
        // settle lets pending layout and image work finish before rows are read.
        settle();
        return activity;
    }

    /** The diary feed's row at that position, scrolled into view. */
    public static View diaryRow(MainActivity activity, int position) {
        return row(activity.findViewById(R.id.rvMemoryLane), position);
    }

    /**
     * Fails unless the intent is explicit and names that screen's class; returns the intent so
     * extras can be checked.
     */
    public static Intent opens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static Intent next(MainActivity activity) {
        // Pops the next started intent from the activity's shadow queue, or null if there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void feedShowsMemoriesNewestFirstAndRefreshes() throws Exception {
        Model.User user = signedInUser("Asha", "Mira");
        String mira = childOf(user, "Mira");
        memory(user, mira, "First bath", "She splashed", null, 3, "funtime");
        memory(user, mira, "First smile", "Big smile", null, 1, "love", "wow");
        MainActivity activity = home(2);
        View first = diaryRow(activity, 0);
        assertEquals("First smile", text(first, R.id.txTitle));
        // Tags are shown in stored order, each prefixed with "#" and separated by three spaces.
        assertEquals("#love   #wow", text(first, R.id.txMlaneHashTags));
        assertEquals("Suggestions for you", text(first, R.id.txCardTitle));
        View second = diaryRow(activity, 1);
        assertEquals("First bath", text(second, R.id.txTitle));
        // daysAgo 3 in memory() is shown as "3 days ago".
        assertEquals("3 days ago", text(second, R.id.txDate));
        assertEquals("0 Likes", text(second, R.id.txLikes));
        // Two memories: the family and milestone strips follow the second one.
        assertEquals(View.VISIBLE, second.findViewById(R.id.liSwipeCardExtraTwo).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.liBooksOneView).getVisibility());

        // Pull to refresh after a third memory was added elsewhere.
        memory(user, mira, "Rolled over", "All by herself", null, 0);
        // Calls the fragment's refresh handler directly, as a pull-to-refresh gesture would.
        diary(activity).onRefresh();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rvMemoryLane)).getAdapter().getItemCount() == 3);
        settle();
        // The new memory, dated today, moves to the top after the refresh.
        assertEquals("Rolled over", text(diaryRow(activity, 0), R.id.txTitle));
    }

    static MemoryLaneFragment diary(MainActivity activity) {
        // Finds the diary among the home screen's fragments; get() throws if none is attached.
        return (MemoryLaneFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MemoryLaneFragment).findFirst().get();
    }

    @Test
    public void sessionEndedElsewhereSignsOutOnRefresh() throws Exception {
        Model.User user = signedInUser("Bina", "Kiran");
        memory(user, childOf(user, "Kiran"), "Nap", "Long nap", null, 1);
        MainActivity activity = home(1);
        synchronized (server) {
            // Deleting the user's sessions on the server makes the next feed request fail as
            // signed out.
            server.sessions.values().removeIf(s -> s.userId.equals(user.id));
        }
        diary(activity).onRefresh();
        waitFor(() -> activity.isFinishing());
        // The refresh failure closes home, starts onboarding and clears the local login.
        started(activity, OnBoardingActivity.class);
        assertFalse(new SessionManager(context()).isLoggedIn());
    }

    @Test
    public void likeAndCommentFromTheFeedRows() throws Exception {
        Model.User user = signedInUser("Chitra", "Dev");
        Model.User grandma = otherParent("Gita");
        String dev = childOf(user, "Dev");
        Model.Memory walk = memory(user, dev, "Park walk", "Windy day", null, 2);
        Model.Memory song = memory(user, dev, "Song", "Sang along", null, 1);
        synchronized (server) {
            // Gita's like is seeded so the song row starts at one like and shows the singular "1
            // Like".
            song.likes.add(grandma.id);
        }
        MainActivity activity = home(2);
        View walkRow = diaryRow(activity, 1);
        walkRow.findViewById(R.id.imgLikes).performClick();
        // The like is confirmed on the server before the row's text is checked.
        waitFor(() -> walk.likes.size() == 1);
        settle();
        assertEquals("1 Like", text(walkRow, R.id.txLikes));
        walkRow.findViewById(R.id.imgLikes).performClick();
        // A second tap on a post already liked only shows a toast.
        assertEquals("Already Liked!", ShadowToast.getTextOfLatestToast());

        View songRow = diaryRow(activity, 0);
        assertEquals("1 Like", text(songRow, R.id.txLikes));
        Intent likers = opens(MemoryLaneLikesActivity.class, clicked(activity, songRow.findViewById(R.id.txLikes)));
        assertEquals(song.id, likers.getStringExtra("postId"));
        Intent comments = opens(SingleMemoryActivity.class, clicked(activity, songRow.findViewById(R.id.txComments)));
        assertEquals(song.id, comments.getStringExtra("postId"));
        // Tapping the comment count opens the single memory screen with its comment area
        // requested.
        assertTrue(comments.getBooleanExtra("commentLayout", false));
    }

    private static boolean filledHeart(View row) {
        // A row counts as liked when its heart image was created from the coloured heart resource.
        return shadowOf(((ImageView) row.findViewById(R.id.imgLikes)).getDrawable()).getCreatedFromResId() == R.mipmap.ic_heart_color;
    }

    @Test
    public void aReusedRowShowsTheHeartOfItsOwnPost() throws Exception {
        Model.User user = signedInUser("Dia", "Ravi");
        String ravi = childOf(user, "Ravi");
        // Eight memories dated 8 down to 1 days ago, so Day 7 is the top row.
        for (int i = 0; i < 8; i++) {
            memory(user, ravi, "Day " + i, "Notes", null, 8 - i);
        }
        MainActivity activity = home(8);
        View top = diaryRow(activity, 0);
        top.findViewById(R.id.imgLikes).performClick();
        waitFor(() -> filledHeart(top));
        // Scrolling through rows 1-7 recycles row views; each must show its own post's empty
        // heart, not the liked heart of the view it reused.
        for (int i = 1; i < 8; i++) {
            assertFalse(filledHeart(diaryRow(activity, i)));
        }
        // Scrolling back to row 0 must still show its filled heart.
        assertTrue(filledHeart(diaryRow(activity, 0)));
    }

    /** The button of the swipe card at that index in a row's card strip. */
    private static View cardButton(View row, int strip, int index) throws Exception {
        // Scrolls the strip to that card and returns its main button.
        return row(row.findViewById(strip), index).findViewById(R.id.btOne);
    }

    private static Intent clicked(MainActivity activity, View view) {
        // Drops any intent already queued so the returned one is the click's own, or null if the
        // click started nothing.
        next(activity);
        view.performClick();
        return next(activity);
    }

    @Test
    public void diaryCardsOpenTheirScreens() throws Exception {
        Model.User user = signedInUser("Esha", "Neel");
        String neel = childOf(user, "Neel");
        for (int i = 1; i <= 4; i++) {
            // Four photo memories give the feed four rows, each carrying a different set of cards.
            memory(user, neel, "Photo " + i, "", server.baseUrl() + "files/art-feed-" + i + ".png", i);
        }
        MainActivity activity = home(4);
        View suggestions = diaryRow(activity, 0);
        // Suggestion cards 0-3 open weight, height, album and miles rewards; the first two receive
        // the diary child's id.
        Intent weight = opens(BabyWeightActivity.class, clicked(activity, cardButton(suggestions, R.id.rlSwipeCards, 0)));
        assertEquals(neel, weight.getStringExtra("childId"));
        Intent height = opens(BabyHeightActivity.class, clicked(activity, cardButton(suggestions, R.id.rlSwipeCards, 1)));
        assertEquals(neel, height.getStringExtra("childId"));
        Intent album = opens(AlbumChooseImages.class, clicked(activity, cardButton(suggestions, R.id.rlSwipeCards, 2)));
        assertEquals(4, album.getIntExtra("number", 0));
        assertEquals("Classic", album.getStringExtra("themeName"));
        opens(MilesRewardsActivity.class, clicked(activity, cardButton(suggestions, R.id.rlSwipeCards, 3)));

        // The book strip in row 1 buys book type 1 for the amount "499".
        Intent book = opens(BookCardDetailsActivity.class, clicked(activity, diaryRow(activity, 1).findViewById(R.id.btBooksOneBuy)));
        assertEquals(1, book.getIntExtra("bookType", 0));
        assertEquals("499", book.getStringExtra("bookAmount"));

        View family = diaryRow(activity, 2);
        assertEquals("Add your Family", text(family, R.id.txCardTitle));
        opens(ContactsDetailsActivity.class, clicked(activity, cardButton(family, R.id.rlSwipeCards, 0)));

        View video = diaryRow(activity, 3);
        // The video card opens the YouTube app URI, and its buy button opens a Custom Tab view
        // intent carrying a session extra.
        Intent youtube = clicked(activity, video.findViewById(R.id.imgVideo));
        assertEquals("vnd.youtube:stubvideo01", youtube.getDataString());
        Intent tab = clicked(activity, video.findViewById(R.id.btVideoBuy));
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(server.baseUrl() + "files/art-video-poster.png", tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        Intent milestones = opens(MilestoneListActivity.class, clicked(activity, cardButton(video, R.id.rlSwipeCardsThree, 0)));
        assertTrue(milestones.getStringExtra("milestoneTypeFromCards").endsWith(" Milestone"));
    }

    @Test
    public void shareToWhatsAppFacebookOrAnyApp() throws Exception {
        Model.User user = signedInUser("Falguni", "Om");
        String om = childOf(user, "Om");
        memory(user, om, "Giggles", "Laughed at the dog", null, 2);
        memory(user, om, "Zoo", "Saw a giraffe", server.baseUrl() + "files/art-zoo.png", 1);
        MainActivity activity = home(2);
        View story = diaryRow(activity, 1);
        // Without WhatsApp installed the tap starts nothing and shows a toast.
        assertNull(clicked(activity, story.findViewById(R.id.imgWhatsapp)));
        assertEquals("App not Installed", ShadowToast.getTextOfLatestToast());

        for (String app : new String[]{"com.whatsapp", "com.facebook.katana"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            // Registers both packages with the shadow package manager so the share buttons find
            // them.
            shadowOf(context().getPackageManager()).installPackage(info);
        }
        Intent whatsapp = shared(clicked(activity, story.findViewById(R.id.imgWhatsapp)));
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // A text story shares its description as the text, addressed to the WhatsApp package.
        assertEquals("Laughed at the dog", whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        Intent anyApp = shared(clicked(activity, story.findViewById(R.id.imgShare)));
        // The generic share button sets no package, so any app can take it.
        assertNull(anyApp.getPackage());
        assertEquals("Laughed at the dog", anyApp.getStringExtra(Intent.EXTRA_TEXT));

        // Row 0 is the photo memory, dated 1 day ago; Facebook shares its description too.
        Intent facebook = shared(clicked(activity, diaryRow(activity, 0).findViewById(R.id.imgFacebook)));
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals("Saw a giraffe", facebook.getStringExtra(Intent.EXTRA_TEXT));

        // The text story's own screen shares its text, too.
        story.findViewById(R.id.cvMlane).performClick();
        SingleMemoryActivity single = startNext(activity, SingleMemoryActivity.class);
        waitFor(() -> text(single, R.id.txTitle).equals("Giggles"));
        single.findViewById(R.id.imgWhatsapp).performClick();
        whatsapp = shared(shadowOf(single).getNextStartedActivity());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("Laughed at the dog", whatsapp.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The share the user is asked to send through the chooser. */
    static Intent shared(Intent chooser) {
        // Every share goes through a chooser; this unwraps the ACTION_SEND intent inside it and
        // fails if either action differs.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share;
    }
}
