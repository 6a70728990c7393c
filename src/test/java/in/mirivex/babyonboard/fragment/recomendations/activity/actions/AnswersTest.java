/*
 * Tests what readers can add to an existing post from ArticleActivity. They add an extra poll
 * option through AddExtraPoll and an answer with a cropped photo through AddAnswerActivity. They
 * also give thanks to an answer and check the list of who thanked it. Posts are seeded as Asha and
 * acted on as Bela, and each action is confirmed by waiting until the stub server model changes,
 * often followed by reopening the post.
 */
package in.mirivex.babyonboard.fragment.recomendations.activity.actions;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.fragment.recomendations.FeedTestCase;
import in.mirivex.babyonboard.fragment.recomendations.activity.ArticleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Model;

import static org.junit.Assert.assertEquals;

public class AnswersTest extends FeedTestCase {

    @Test
    public void addsOptionToPollUpToSix() throws Exception {
        Model.User author = signedInUser("Asha", "Mia");
        String tag = newTag(), fullTag = newTag();
        Model.Post poll = post(author, "poll", "First food?", tag, "Rice", "Banana");
        post(author, "poll", "Favourite colour?", fullTag, "Red", "Blue", "Green", "Pink", "White", "Black");
        signedInUser("Bela");
        ArticleActivity article = openPost(fullTag);
        // A poll already at six options shows its sixth row and hides the add-option button.
        assertEquals(View.VISIBLE, article.findViewById(R.id.rlOptionSix).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.btAddPollAnswer).getVisibility());

        article = openPost(tag);
        article.findViewById(R.id.btAddPollAnswer).performClick();
        AddExtraPoll add = startNext(article, AddExtraPoll.class);
        ((EditText) add.findViewById(R.id.etAddPoll)).setText("  ");
        add.findViewById(R.id.btAddPoll).performClick();
        // A whitespace-only option is rejected by snackbar.
        assertEquals("poll cannot be empty!", snackbar(add));
        ((EditText) add.findViewById(R.id.etAddPoll)).setText("Avocado ");
        add.findViewById(R.id.btAddPoll).performClick();
        waitFor(() -> poll.answers.size() == 3);
        // The new option is trimmed and appended after the existing two, at index 2.
        assertEquals("Avocado", poll.answers.get(2).title);
        settle();
        assertBackToFeed(add);

        article = openPost(tag);
        // With no votes yet, the added option shows 0% in the third slot.
        assertEquals("0%   Avocado", text(article, R.id.txViewThree));
    }

    @Test
    public void answersQuestionWithCroppedPhoto() throws Exception {
        Model.User author = signedInUser("Asha", "Mia");
        String tag = newTag();
        Model.Post question = post(author, "QA", "Best first shoes?", tag);
        Model.User bela = signedInUser("Bela");
        ArticleActivity article = openPost(tag);
        // An unanswered question names its author in a waiting line.
        assertEquals("Asha is waiting for your reply!", text(article, R.id.txQandAWaiting));
        article.findViewById(R.id.btAddQandAAnswer).performClick();
        AddAnswerActivity answer = startNext(article, AddAnswerActivity.class);
        assertEquals("Best first shoes?", text(answer, R.id.txQuestion));
        // The answer screen repeats the question and its tags, the post's own tag and then #baby,
        // three spaces apart.
        assertEquals("#" + tag + "   #baby", text(answer, R.id.txQandAHashTags));

        answer.findViewById(R.id.btPublish).performClick();
        // Title is checked before description, each by snackbar.
        assertEquals("Title cannot be empty!", snackbar(answer));
        ((EditText) answer.findViewById(R.id.etTitle)).setText("Soft soles");
        answer.findViewById(R.id.btPublish).performClick();
        assertEquals("Description cannot be empty!", snackbar(answer));
        ((EditText) answer.findViewById(R.id.etDesc)).setText("They bend with the foot");

        answer.findViewById(R.id.btAddImage).performClick();
        pickAndCropPhoto(answer, 800, 800);
        assertEquals(View.VISIBLE, answer.findViewById(R.id.imgAnswer).getVisibility());
        // Once a photo is cropped in, the preview shows and the add-image button is hidden.
        assertEquals(View.GONE, answer.findViewById(R.id.btAddImage).getVisibility());
        answer.findViewById(R.id.btPublish).performClick();
        waitFor(() -> question.answers.size() == 1);
        Model.Answer sent = question.answers.get(0);
        // The answer is stored under the signed-in reader, not the question's author.
        assertEquals(bela.id, sent.userId);
        assertEquals("Soft soles", sent.title);
        assertEquals("They bend with the foot", sent.description);
        // The square 800x800 photo is stored at 800x600 as the answer's thumbnail.
        assertEquals("800x600", storedSize(sent.thumbnail));
        settle();
        assertBackToFeed(answer);
    }

    @Test
    public void thanksAnswerOnceAndListsWhoThanked() throws Exception {
        Model.User author = signedInUser("Asha", "Mia");
        String tag = newTag();
        Model.Post question = post(author, "QA", "Night feeds?", tag, "Dream feed");
        Model.User bela = signedInUser("Bela");
        ArticleActivity article = openPost(tag);
        View answer = row((RecyclerView) article.findViewById(R.id.rlQandA_Answers), 0);
        // Answers count thanks rather than likes, and the label keeps "Thanks" for both 0 and 1.
        assertEquals("0 Thanks", text(answer, R.id.txLikes));
        answer.findViewById(R.id.imgLikes).performClick();
        waitFor(() -> question.answers.get(0).likes.contains(bela.id));
        settle();
        assertEquals("1 Thanks", text(answer, R.id.txLikes));
        answer.findViewById(R.id.imgLikes).performClick();
        // A second tap by the same reader is refused with a toast.
        assertEquals("Already Thanked!", ShadowToast.getTextOfLatestToast());

        article = openPost(tag);
        // Tapping an answer's count opens LikesOfAnswerActivity, whose list adapter is set only
        // after loading ends.
        row((RecyclerView) article.findViewById(R.id.rlQandA_Answers), 0).findViewById(R.id.txLikes).performClick();
        LikesOfAnswerActivity thanked = startNext(article, LikesOfAnswerActivity.class);
        RecyclerView thankers = thanked.findViewById(R.id.rvLikes);
        waitFor(() -> thankers.getAdapter() != null);
        assertEquals(1, thankers.getAdapter().getItemCount());
        assertEquals("Bela", text(row(thankers, 0), R.id.txUserName));
    }
}
