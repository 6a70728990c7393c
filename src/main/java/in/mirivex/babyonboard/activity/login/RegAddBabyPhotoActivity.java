/*
 * Runs the first sign-up step: it collects the child's name, a gender and an optional photo, then
 * forwards them to RegAddBabyDetailsActivity. Gender comes from two image toggles that share
 * imgBoySelect and imgGirlSelect. The photo flow is: tapping the avatar checks storage permission,
 * then either requests it (code 1000, answered in onRequestPermissionsResult) or opens the system
 * picker. The picker answers in onActivityResult (code 100), which stores the URI and shows it as
 * a circle. The Next button checks connectivity, name and gender before passing imageUri, gender
 * and childName in a Bundle.
 */
package in.mirivex.babyonboard.activity.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.glideTransforms.GlideCircleTransform;
import in.mirivex.babyonboard.helper.permissions.MarshMallowPermission;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;

public class RegAddBabyPhotoActivity extends AppCompatActivity {

    private LinearLayout liAddChild, liGender, liGirl, liBoy;
    private TextView txAddChildTitle, txChildName, txBoy, txGirl;
    private ImageView imgAddChild, imgBoy, imgGirl;
    private EditText etChildName;
    private Button btAddPhotoNext;
    private Bitmap bitmap;
    private String gender;
    /**
     * Both 0 means no gender is chosen yet; after the first tap on either icon exactly one is 1
     * and gender holds the matching text.
     */
    int imgBoySelect = 0, imgGirlSelect = 0;
    /**
     * Matched in onActivityResult to recognise the picker's reply.
     */
    private int REQ_IMAGE_CODE = 100;
    /**
     * Holds the picked image's URI as text; it stays "" when no photo is chosen, and the next
     * screen tests for that value.
     */
    private String imageUri = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reg_add_baby_photo);

        liAddChild = (LinearLayout) findViewById(R.id.liAddChild);
        txAddChildTitle = (TextView) findViewById(R.id.txAddChildTitle);
        imgAddChild = (ImageView) findViewById(R.id.imgAddChild);
        txChildName = (TextView) findViewById(R.id.txChildName);
        etChildName = (EditText) findViewById(R.id.etChildName);
        liGender = (LinearLayout) findViewById(R.id.liGender);
        liBoy = (LinearLayout) findViewById(R.id.liBoy);
        imgBoy = (ImageView) findViewById(R.id.imgBoy);
        txBoy = (TextView) findViewById(R.id.txBoy);
        liGirl = (LinearLayout) findViewById(R.id.liGirl);
        imgGirl = (ImageView) findViewById(R.id.imgGirl);
        txGirl = (TextView) findViewById(R.id.txGirl);
        btAddPhotoNext = (Button) findViewById(R.id.btAddPhotoNext);

        imgBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping Boy when Boy is already selected switches to Girl rather than clearing
                // the choice, so once a gender is set it can never go back to none.
                if (imgBoySelect == 0) {
                    imgBoySelect = 1;
                    imgGirlSelect = 0;
                    imgBoy.setImageResource(R.mipmap.ic_boy_icon_selects);
                    imgGirl.setImageResource(R.mipmap.ic_girl_icon);
                    gender = "Boy";
                } else {
                    imgBoySelect = 0;
                    imgGirlSelect = 1;
                    imgBoy.setImageResource(R.mipmap.ic_boy_icon);
                    imgGirl.setImageResource(R.mipmap.ic_girl_icon_select);
                    gender = "Girl";
                }
            }
        });

        imgGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the Boy handler: tapping Girl while it is selected flips the choice to
                // Boy.
                if (imgGirlSelect == 0) {
                    imgBoySelect = 0;
                    imgGirlSelect = 1;
                    imgBoy.setImageResource(R.mipmap.ic_boy_icon);
                    imgGirl.setImageResource(R.mipmap.ic_girl_icon_select);
                    gender = "Girl";
                } else {
                    imgBoySelect = 1;
                    imgGirlSelect = 0;
                    imgBoy.setImageResource(R.mipmap.ic_boy_icon_selects);
                    imgGirl.setImageResource(R.mipmap.ic_girl_icon);
                    gender = "Boy";
                }
            }
        });

        imgAddChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(RegAddBabyPhotoActivity.this);
                if (!marshMallowPermission.checkPermissionForExternalStorage()) {
                    // A permission request is sent only when read or write storage access is still
                    // not granted; its answer arrives in onRequestPermissionsResult under code
                    // 1000.
                    if (ContextCompat.checkSelfPermission(RegAddBabyPhotoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(RegAddBabyPhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        ActivityCompat.requestPermissions(RegAddBabyPhotoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                } else {
                    // Storage access is already available, so the picker opens straight away.
                    pickImage();
                }
            }
        });

        btAddPhotoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B SignUp Child Name & Gender");
                showBabyDetailsScreen();
            }
        });

    }

    /**
     * Asks any app that can return openable image content to pick one; the reply comes back
     * through onActivityResult with REQ_IMAGE_CODE.
     */
    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQ_IMAGE_CODE);
    }

    public void showBabyDetailsScreen() {
        // Returns without moving on when HelperClass reports no connection.
        if (!HelperClass.isConnectedToInternet(RegAddBabyPhotoActivity.this)) {
            return;
        }
        String childName = etChildName.getText().toString();
        // Only an empty name is rejected here; a name of spaces alone passes, and the next screen
        // trims it before sending.
        if (childName.length() == 0) {
            HelperClass.displayMessageOnScreen(this, "Please enter mandatory fields", true);
            return;
        } else if (imgBoySelect == 0 && imgGirlSelect == 0) {
            HelperClass.displayMessageOnScreen(this, "Please choose baby gender", true);
            return;
        }

        // These keys are read back by RegAddBabyDetailsActivity in its onCreate.
        Bundle bundle = new Bundle();
        bundle.putString("imageUri", imageUri);
        bundle.putString("gender", gender);
        bundle.putString("childName", childName);

        IntentFlow.from(this).with(bundle).to(RegAddBabyDetailsActivity.class);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns a result code other than RESULT_OK, which leaves imageUri and
        // the avatar unchanged.
        if (requestCode == REQ_IMAGE_CODE && resultCode == RESULT_OK) {
            imageUri = String.valueOf(data.getData());
            // Glide shows the same round text drawable as the placeholder while loading and as the
            // fallback if loading fails, and crops the image to a circle with
            // GlideCircleTransform.
            Glide.with(this).load(imageUri)
                    .error(TextDrawableFirstCharacter.imageRound("Baby", 30))
                    .placeholder(TextDrawableFirstCharacter.imageRound("Baby", 30))
                    .crossFade()
                    .fitCenter()
                    .bitmapTransform(new GlideCircleTransform(getApplicationContext()))
                    .into(imgAddChild);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1000:
                // Only the first result is checked, which is for READ_EXTERNAL_STORAGE; when it is
                // granted the picker opens at once, without a second tap.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                }
        }
    }
}
