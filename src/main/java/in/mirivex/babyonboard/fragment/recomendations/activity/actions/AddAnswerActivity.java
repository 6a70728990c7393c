/*
 * Lets the user write an answer, with an optional cropped picture, to the post whose id arrives in
 * the launching intent, and sends it to the server. The add-image button checks storage permission
 * and requests it when missing; once granted, pickImage opens a picker whose result goes through
 * onActivityResult to a 4:3 crop, and a successful crop sets imageUri and shows a preview. The
 * publish button validates title and description, builds the request model and calls postAnswer,
 * which attaches imageUri as a multipart part when present. A 200 response restarts MainActivity
 * at position 1 in a fresh task.
 */
package in.mirivex.babyonboard.fragment.recomendations.activity.actions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.theartofdev.edmodo.cropper.CropImage;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.answer.PostAnswer;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.answer.PostAnswerDetails;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.fileUpload.FileUtils;
import in.mirivex.babyonboard.helper.permissions.MarshMallowPermission;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAnswerActivity extends AppCompatActivity {

    private TextView toolbarTitle;

    private LinearLayout toolbarFinish;

    private SessionManager sessionManager;

    private Button btAddImage, btPublish;

    private ImageView imgAnswer;

    private EditText etTitle, etDesc;

    /**
     * Null means no image part is uploaded. It is set only to the cropped image's URI.
     */
    private Uri imageUri = null;

    /**
     * Request code shared by pickImage and onActivityResult so the picker's result can be
     * recognised.
     */
    private int REQ_IMAGE_CODE = 100;

    /**
     * Decoded preview of the cropped image; the previous one is recycled before a new one is
     * decoded.
     */
    private Bitmap bitmap;

    /**
     * Read from the launching intent: postId is sent with the answer, while question and hashtags
     * are only displayed.
     */
    private String postId, question, hashtags;

    private TextView txQuestion, txQandAHashTags;

    private RelativeLayout rlLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_add_answer);

        sessionManager = new SessionManager(this);

        // Clears the shared hashtag string on entry; postAnswer clears it again after a successful
        // post.
        FunctionsClass.putHashTagStrings("");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            postId = bundle.getString("postId");
            question = bundle.getString("question");
            hashtags = bundle.getString("hashtags");
        }

        toolbarFinish = (LinearLayout) findViewById(R.id.toolbarFinish);
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                finish();
            }
        });

        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Add Answer");

        btAddImage = (Button) findViewById(R.id.btAddImage);
        imgAnswer = (ImageView) findViewById(R.id.imgAnswer);
        etTitle = (EditText) findViewById(R.id.etTitle);
        etDesc = (EditText) findViewById(R.id.etDesc);
        btPublish = (Button) findViewById(R.id.btPublish);
        txQuestion = (TextView) findViewById(R.id.txQuestion);
        txQandAHashTags = (TextView) findViewById(R.id.txQandAHashTags);
        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);

        btAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If the helper reports storage access missing, read and write permissions are
                // requested under code 1000, which onRequestPermissionsResult matches; otherwise
                // the picker opens at once.
                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(AddAnswerActivity.this);

                if (!marshMallowPermission.checkPermissionForExternalStorage()) {

                    if (ContextCompat.checkSelfPermission(AddAnswerActivity.this,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(AddAnswerActivity.this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(AddAnswerActivity.this,
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1000);

                    }

                } else {

                    pickImage();

                }

            }
        });

        btPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both fields are trimmed first, so text of only spaces counts as empty; the title
                // is checked before the description, so only one message shows at a time.
                String strTitle = etTitle.getText().toString().trim(), strDesc = etDesc.getText().toString().trim();

                if (strTitle.length() == 0) {
                    HelperClass.displayMessageOnScreen(AddAnswerActivity.this, "Title cannot be empty!", true);
                } else if (strDesc.length() == 0) {
                    HelperClass.displayMessageOnScreen(AddAnswerActivity.this, "Description cannot be empty!", true);
                } else {

                    PostAnswerDetails postAnswerDetails = new PostAnswerDetails();
                    postAnswerDetails.setTitle(strTitle);
                    postAnswerDetails.setDescription(strDesc);

                    PostAnswer postAnswer = new PostAnswer();
                    // The answer is tied to its question through postId and marked with post type
                    // "QA".
                    postAnswer.setPost_type("QA");
                    postAnswer.setPost_id(postId);
                    postAnswer.setPostAnswerDetails(postAnswerDetails);

                    // imageUri is set only after a successful crop, so a cancelled crop uploads
                    // no image.
                    postAnswer(postAnswer, imageUri);

                }
            }
        });

        txQuestion.setText(question);

        // hashtags is trimmed without a null check, so the launching intent must supply it.
        txQandAHashTags.setText(hashtags.trim());

    }

    /**
     * Lets any app that can return an openable image answer; the result comes back to
     * onActivityResult under REQ_IMAGE_CODE.
     */
    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQ_IMAGE_CODE);
    }

    public void postAnswer(PostAnswer postAnswer, Uri uri) {

        // The loader overlay stays visible until one of the callbacks hides it.
        rlLoader.setVisibility(View.VISIBLE);

        Call<PostAnswer> call;
        final ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);

        // With a URI, FileUtils turns it into a File, which is sent as a multipart part named
        // "image" under the file's own name; without one, null is passed for the part.
        if (uri != null) {
            File file = FileUtils.getFile(getApplicationContext(), uri);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
            call = apiInterface.postAnswer(postAnswer, body);
        } else {
            call = apiInterface.postAnswer(postAnswer, null);
        }

        call.enqueue(new Callback<PostAnswer>() {
            @Override
            public void onResponse(Call<PostAnswer> call, Response<PostAnswer> response) {

                rlLoader.setVisibility(View.GONE);

                Log.d("sdcsc", String.valueOf(response.code()));

                // Only 200 counts as success; other statuses just hide the loader and leave the
                // form filled in, so the user can publish again.
                if (response.code() == 200) {

                    //report : Amplitude report creation
                    Amplitude.getInstance().logEvent("B Added an Answer");

                    FunctionsClass.putHashTagStrings("");

                    Bundle bundle = new Bundle();
                    // POSITION 1 goes to MainActivity in the bundle, and the new cleared task
                    // means back does not return to this form.
                    bundle.putInt("POSITION", 1);

                    IntentFlow.from(AddAnswerActivity.this).with(bundle).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    finish();
                }

            }

            @Override
            public void onFailure(Call<PostAnswer> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
                HelperClass.displayMessageOnScreen(AddAnswerActivity.this, "Answer could not be posted. Please try again.", true);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This is a two-step flow: the picker result starts a 4:3 crop of the picked image, and
        // the crop result comes back under CropImage's own request code to the next branch.
        if (requestCode == REQ_IMAGE_CODE && resultCode == RESULT_OK) {

            Uri pickedUri = data.getData();
            CropImage.activity(pickedUri).setAspectRatio(4, 3).start(this);

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // For a cancelled crop neither inner branch runs, so imageUri and the preview keep
            // their earlier state.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                imageUri = result.getUri();

                InputStream inputStream = null;
                try {

                    // Recycling releases the old preview's pixel memory before a new bitmap is
                    // decoded.
                    if (bitmap != null)
                        bitmap.recycle();

                    // imageUri is already set at this point, so if opening or decoding throws
                    // IOException, which is only printed, the picture is still uploaded on
                    // publish.
                    inputStream = getContentResolver().openInputStream(imageUri);

                    // get bitmap from stream
                    bitmap = BitmapFactory.decodeStream(inputStream);

                    if (inputStream != null)
                        inputStream.close();

                    imgAnswer.setImageBitmap(bitmap);
                    imgAnswer.setVisibility(View.VISIBLE);

                    // Hiding the add-image button after a successful crop allows only one picture
                    // per answer.
                    btAddImage.setVisibility(View.GONE);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                HelperClass.displayMessageOnScreen(this, "Image could not be cropped. Please try again.", true);
            }

        }
        // The superclass receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1000: {
                // Only the first grant result, for read access, is checked before opening the
                // picker; a denial does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    pickImage();

                }
                break;
            }
        }
    }

}
