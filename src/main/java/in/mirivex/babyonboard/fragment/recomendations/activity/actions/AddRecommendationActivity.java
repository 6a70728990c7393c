/*
 * Lets the user write a recommendation with a title, description, tags and a cropped image, then
 * uploads it as an article post. A picked gallery image goes to the cropper, and only a successful
 * crop sets imageUri and shows the preview. Publish checks the title and the tags and builds a
 * PostArticle. postArticle refuses to send it until an image is set, then sends it as multipart.
 * Selected tags are read from FunctionsClass's shared hash-tag string, which onCreate clears first
 * and a successful post clears again.
 */
package in.mirivex.babyonboard.fragment.recomendations.activity.actions;

import android.Manifest;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.theartofdev.edmodo.cropper.CropImage;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.article.PostArticle;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.article.PostArticleDetails;
import in.mirivex.babyonboard.fragment.recomendations.adapter.HashTagsQuestionsAdapter;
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
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lives from picking an image through publishing. On a 200 response it replaces the task with
 * MainActivity, and leaving the screen also passes through callBack.
 */
public class AddRecommendationActivity extends AppCompatActivity {
    private SessionManager sessionManager;
    private Button btAddImage;
    /**
     * Read from the "notify" extra; when true, leaving by back press restarts MainActivity in a
     * fresh task instead of just finishing.
     */
    private Boolean notify = false;
    /**
     * Request code for the gallery pick, kept apart from the cropper's own code so
     * onActivityResult can tell the two results apart.
     */
    private int REQ_IMAGE_CODE = 100;
    private ImageView imgReccoTwo;
    private EditText etRecco,etTitle;
    private TextView txHashTags;
    private RecyclerView rvRecco;
    private Button btPublish;
    private LinearLayout toolbarFinish;
    private TextView toolbarTitle;
    private RelativeLayout rlLoader;
    /**
     * Stays null until a crop succeeds; postArticle treats null as "no image" and sends nothing.
     */
    private Uri imageUri = null;
    /**
     * Holds the preview so it can be recycled before the next cropped image is decoded.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_recommendations);
        sessionManager = new SessionManager(this);
        // Clears tags left over in the shared hash-tag string, so an earlier visit's selection
        // cannot leak into this post.
        FunctionsClass.putHashTagStrings("");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            notify = extras.getBoolean("notify");
        }
        btAddImage = findViewById(R.id.btAddImage);
        imgReccoTwo = findViewById(R.id.imgReccoTwo);
        etRecco = findViewById(R.id.etRecco);
        txHashTags = findViewById(R.id.txHashTags);
        rvRecco = findViewById(R.id.rvRecco);
        btPublish = findViewById(R.id.btPublish);
        etTitle = findViewById(R.id.etTitle);
        rlLoader = findViewById(R.id.rlLoader);
        toolbarFinish = findViewById(R.id.toolbarFinish);
        // The toolbar button finishes directly and never goes through callBack, so it ignores
        // notify, unlike the back key.
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                finish();
            }
        });
        toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Add Recommendation");

        // When checkPermissionForExternalStorage reports false, this asks for read and write
        // storage together under code 1000. onRequestPermissionsResult then opens the picker if
        // the read grant comes back.
        btAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(AddRecommendationActivity.this);
                if (marshMallowPermission.checkPermissionForExternalStorage()){
                    pickImage();
                }else {
                    if (ContextCompat.checkSelfPermission(AddRecommendationActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(AddRecommendationActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(AddRecommendationActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                    }
                }
            }
        });

        btPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order is title first, then tags; the description may be empty. A
                // title of only spaces trims to "" and shows the title message.
                String title = etTitle.getText().toString().trim();
                String description = etRecco.getText().toString().trim();
                String tags = FunctionsClass.getHashTagStrings();
                if (title.length()==0){
                    HelperClass.displayMessageOnScreen(AddRecommendationActivity.this,"title cannot be empty!",true);
                }else if (tags.length()==0){
                    HelperClass.displayMessageOnScreen(AddRecommendationActivity.this,"Please choose atleast one tag",true);
                }else {
                    PostArticleDetails details = new PostArticleDetails();
                    details.setTitle(title);
                    details.setDescription(description);
                    PostArticle details1 = new PostArticle();
                    details1.setPost_type("article");
                    details1.setTags(tags);
                    details1.setPostArticleDetails(details);
                    // imageUri points at the last successfully cropped file, or is null if no
                    // crop has finished.
                    postArticle(details1,imageUri);
                }
            }
        });

        // Tag chips use the Flexbox manager, laid out in rows and packed toward the start.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL,false);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager();
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rvRecco.setLayoutManager(layoutManager);
        setHashTags();
    }

    /**
     * Asks for any image MIME type from a source that can open a stream. The result comes back to
     * onActivityResult under REQ_IMAGE_CODE.
     */
    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQ_IMAGE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_IMAGE_CODE && resultCode == RESULT_OK) {
            // The pick is only handed to the cropper. imageUri changes on a successful crop
            // alone, so a cancelled or failed crop keeps the image already shown.
            Uri pickedUri = data.getData();
            // Forces a 4:3 crop; the cropper reports back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(pickedUri).setAspectRatio(4,3).start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // Set before decoding, so if reading the file throws, the new uri is still what
                // publish will upload even though the preview did not change.
                imageUri =result.getUri();
                try {
                    // Frees the previous preview's pixels before the new bitmap takes its place.
                    if (bitmap != null){
                        bitmap.recycle();
                    }
                    InputStream is = getContentResolver().openInputStream(imageUri);
                    bitmap = BitmapFactory.decodeStream(is);
                    if (is != null){
                        is.close();
                    }
                    // Showing the preview hides the add button, so a second image can't be picked
                    // from this screen once one is shown.
                    imgReccoTwo.setImageBitmap(bitmap);
                    imgReccoTwo.setVisibility(View.VISIBLE);
                    btAddImage.setVisibility(View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                HelperClass.displayMessageOnScreen(AddRecommendationActivity.this,"Could not crop image, please choose again",true);
            }
        }
        // Runs for every result, handled above or not, so the superclass still gets them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the fixed tag vocabulary, age ranges first and then topics. It hands the list and
     * txHashTags to the adapter that renders the chips in rvRecco.
     */
    public void setHashTags(){
        ArrayList<String> strings = new ArrayList<>();
        String e = "0-3months";
        strings.addAll(Arrays.asList(e, "3-6months", "6-12months", "12-18months",
                "18-24months", "2-3years", "3-4years", "4-5years" ,"5+years","development",
                "babygear", "babyessentials","travelwithbaby","babywearing","babybath","diapering", "babyfood",
                "breastfeeding", "babygrowth","learning", "health",  "babyfashion", "organic", "toys",
                "baby", "toddler", "pacifiers", "safety", "playtime","books", "accessories", "babyroom","swings","pottytraining","activities"));
        HashTagsQuestionsAdapter tagsAdapter = new HashTagsQuestionsAdapter(strings, AddRecommendationActivity.this,txHashTags);
        rvRecco.setAdapter(tagsAdapter);

    }

    @Override
    public void onBackPressed() {
        // Back goes through callBack so the notify flag is honoured instead of the default finish.
        callBack();
    }

    public void callBack(){
        // Both branches finish with the same fade. Only the notify branch first starts
        // MainActivity with NEW_TASK|CLEAR_TASK, which drops everything else in the task.
        if (notify) {
            IntentFlow.from(AddRecommendationActivity.this).
                    flag(Intent.FLAG_ACTIVITY_NEW_TASK|
                            Intent.FLAG_ACTIVITY_CLEAR_TASK).
                    to(MainActivity.class);
            AddRecommendationActivity.this.overridePendingTransition
                    (R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        } else {
            AddRecommendationActivity.this.overridePendingTransition
                    (R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks only the first grant, READ_EXTERNAL_STORAGE, the first entry of the request; a
        // denial does nothing.
        if (requestCode == 1000 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickImage();
        }
    }


    /**
     * The image is required. With a null uri only a message is shown and no request is made.
     * Otherwise the loader stays up until the async call returns either way.
     */
    public void postArticle(PostArticle postArticleDetails,Uri imageUri1) {
        if (imageUri1!=null){
            rlLoader.setVisibility(View.VISIBLE);
            ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
            // The uri is resolved to a local file, and its name becomes the filename of the
            // multipart part "image".
            File file = FileUtils.getFile(getApplicationContext(), imageUri1);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            Call<PostArticle> call = apiInterface.postArticle(postArticleDetails, MultipartBody.Part.createFormData("image", file.getName(), requestBody));
            call.enqueue(new Callback<PostArticle>() {
                @Override
                public void onResponse(Call<PostArticle> call, Response<PostArticle> response) {
                    rlLoader.setVisibility(View.GONE);
                    Log.d("sdcsc",String.valueOf(response.code()));
                    // Only 200 leaves the screen. Other codes just hide the loader and keep the
                    // form filled, with no message.
                    if (response.code() == 200){
                        Amplitude.getInstance().logEvent("B Added Recco");
                        FunctionsClass.putHashTagStrings("");
                        // Both branches open MainActivity with POSITION 1 in a cleared task. The
                        // only difference is the extra ratingDialog=true when
                        // showRatingDialogBox(2) returns true.
                        if (FunctionsClass.showRatingDialogBox(2)){
                            Bundle bundle = new Bundle();
                            bundle.putInt("POSITION",1);
                            bundle.putBoolean("ratingDialog",true);
                            IntentFlow.from(AddRecommendationActivity.this).with(bundle).
                                    flag(Intent.FLAG_ACTIVITY_NEW_TASK|
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                            AddRecommendationActivity.this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                            finish();
                        }else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("POSITION",1);
                            IntentFlow.from(AddRecommendationActivity.this).with(bundle).
                                    flag(Intent.FLAG_ACTIVITY_NEW_TASK|
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                            AddRecommendationActivity.this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                            finish();
                        }
                    }
                }
                @Override
                public void onFailure(Call<PostArticle> call, Throwable t) {
                    // A network failure only hides the loader; the user stays on the form and can
                    // publish again.
                    rlLoader.setVisibility(View.GONE);
                }
            });
        }else {
            HelperClass.displayMessageOnScreen(getApplicationContext(),"please choose image!",false);
        }
    }
}
