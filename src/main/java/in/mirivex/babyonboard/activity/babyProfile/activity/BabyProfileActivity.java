/*
 * Shows one child's profile and lets the user edit it. The flow runs onCreate, then
 * getChildSpinnerDetails, then setSpinnerView, then getBabyDetails. The server's list of the
 * user's children fills a spinner, and each selection fetches that child's name, birth date,
 * photo, height, weight, counts and family, then fills both the read-only profile and the hidden
 * edit panel. getBabyDetails also wires the edit-panel listeners, which read the shared fields
 * gender, dateFormat and imageUri. Those fields are written by the gender icons, the date picker
 * and onActivityResult, and the update button passes them to updateBabyDetails, which posts them
 * and returns to MainActivity on success.
 */
package in.mirivex.babyonboard.activity.babyProfile.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.babyHeight.activity.BabyHeightActivity;
import in.mirivex.babyonboard.activity.babyProfile.adapter.MyFamilyListAdapter;
import in.mirivex.babyonboard.activity.babyWeight.activity.BabyWeightActivity;
import in.mirivex.babyonboard.activity.invite.family.activity.ContactsDetailsActivity;
import in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyBasicDetails.BabyBaseDetails;
import in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyBasicDetails.BabyFamilyDetails;
import in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyBasicDetails.BabyInfo;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.childSpinner.ChildSpinnerDetails;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.childSpinner.ChildSpinnerModel;
import in.mirivex.babyonboard.database.models.postMethods.babyProfile.AddBabyModel;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.fileUpload.FileUtils;
import in.mirivex.babyonboard.helper.permissions.MarshMallowPermission;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BabyProfileActivity extends AppCompatActivity {

    private LinearLayout toolbarFinish;
    private LinearLayout liBabyProfile;
    private CardView cvWeight, cvHeight;
    private ImageView imgBabyProfile, imgBabyEdit, imgBoy, imgGirl;
    private TextView txBabyName, txBabyDOB, txMomentsCount, txMilestones, txMilestonesCount, txWeight, txHeight,
            txCloseEditProfile, txEdit, txProfileDate;
    private Button btInviteFamily, btUpdateUserProfile;
    private RecyclerView rvFamily;
    private SessionManager sessionManager;
    private LinearLayout liFamilyDetailsEmpty, liSpinnerView;
    private RelativeLayout rlLoader;
    /**
     * childId is the id of the child on screen and is handed to the height and weight screens. It
     * stays empty until the first child list arrives. dateFormat holds a newly picked birth date
     * as epoch milliseconds in string form; empty means the date was not changed.
     */
    private String childId = "", dateFormat = "";
    /**
     * One Glide request manager tied to this activity, used for every image load here and passed
     * to the family list adapter.
     */
    RequestManager mRequestManager;
    private Spinner spBabyNames;
    private EditText etProfileBabyName;
    private LinearLayout liBabyEdit;
    /**
     * Read from the "notify" extra. When true, leaving through callBack starts MainActivity in a
     * fresh, cleared task instead of just finishing.
     */
    private Boolean notify = false;
    /**
     * Starts as the server's value in getBabyDetails, is flipped by the gender icons, and is sent
     * as-is in the update.
     */
    private String gender;
    /**
     * imgBoySelect and imgGirlSelect act as a pair of flags. Every branch that sets one to 1 sets
     * the other to 0, so exactly one icon shows as selected after the first load.
     */
    int imgBoySelect = 0;
    int imgGirlSelect = 0;
    /**
     * Request code shared by pickImage and onActivityResult so only this picker's result is
     * handled.
     */
    private int REQ_IMAGE_CODE = 100;
    /**
     * String form of the content Uri the user picked. Empty means no new photo, and the update
     * then sends no picture part.
     */
    private String imageUri = "";
    private Bitmap bitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_baby_profile);
        sessionManager = new SessionManager(this);
        mRequestManager = Glide.with(this);

        // Extras may be absent; notify then keeps its default of false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            notify = bundle.getBoolean("notify");
        }

        toolbarFinish = findViewById(R.id.toolbarFinish);
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        liBabyProfile = findViewById(R.id.liBabyProfile);
        spBabyNames = findViewById(R.id.spBabyNames);
        liSpinnerView = findViewById(R.id.liSpinnerView);
        liSpinnerView.setVisibility(View.VISIBLE);
        txCloseEditProfile = findViewById(R.id.txCloseEditProfile);
        imgBabyEdit = findViewById(R.id.imgBabyEdit);
        etProfileBabyName = findViewById(R.id.etProfileBabyName);
        imgBoy = findViewById(R.id.imgBoy);
        imgGirl = findViewById(R.id.imgGirl);
        txProfileDate = findViewById(R.id.txProfileDate);
        btUpdateUserProfile = findViewById(R.id.btUpdateUserProfile);
        liBabyEdit = findViewById(R.id.liBabyEdit);
        txEdit = findViewById(R.id.txEdit);
        imgBabyProfile = findViewById(R.id.imgBabyProfile);
        txBabyName = findViewById(R.id.txBabyName);
        txBabyDOB = findViewById(R.id.txBabyDOB);
        txMomentsCount = findViewById(R.id.txMomentsCount);
        txMilestones = findViewById(R.id.txMilestones);
        txMilestonesCount = findViewById(R.id.txMilestonesCount);
        cvWeight = findViewById(R.id.cvWeight);
        cvHeight = findViewById(R.id.cvHeight);
        txWeight = findViewById(R.id.txWeight);
        txHeight = findViewById(R.id.txHeight);
        btInviteFamily = findViewById(R.id.btInviteFamily);
        rvFamily = findViewById(R.id.rvFamily);
        liFamilyDetailsEmpty = findViewById(R.id.liFamilyDetailsEmpty);
        rlLoader = findViewById(R.id.rlLoader);

        // If either storage permission is missing, both are requested together in one dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        }

        // Opens the height screen for the current child and finishes this activity, so it is not
        // left on the back stack. If tapped before the list loads, childId is still empty.
        cvHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("childId", childId);
                IntentFlow.from(BabyProfileActivity.this).with(bundle).to(BabyHeightActivity.class);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                finish();
            }
        });

        // Same as the height card, but opens the weight screen for the current child.
        cvWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("childId", childId);
                IntentFlow.from(BabyProfileActivity.this).with(bundle).to(BabyWeightActivity.class);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                finish();
            }
        });

        // The family list scrolls horizontally; its adapter is replaced on every getBabyDetails
        // response.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvFamily.setLayoutManager(linearLayoutManager);
        // Starts the loading chain. The profile stays hidden behind the loader until a child's
        // details arrive.
        getChildSpinnerDetails();

        btInviteFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentFlow.from(BabyProfileActivity.this).to(ContactsDetailsActivity.class);
            }
        });

        // The edit text and the profile photo both open the same edit panel; the close label and
        // the back key hide it again.
        txEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liBabyEdit.setVisibility(View.VISIBLE);
            }
        });

        imgBabyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liBabyEdit.setVisibility(View.VISIBLE);
            }
        });

        txCloseEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liBabyEdit.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides the profile and shows the loader, then asks the server for the children linked to the
     * session's phone number. On failure it only hides the loader, leaving the profile hidden and
     * no child loaded.
     */
    public void getChildSpinnerDetails() {
        rlLoader.setVisibility(View.VISIBLE);
        liBabyProfile.setVisibility(View.GONE);
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        apiInterface.getChildSpinnerData(sessionManager.getUserPhone()).enqueue(new Callback<ChildSpinnerModel>() {
            @Override
            public void onResponse(Call<ChildSpinnerModel> call, Response<ChildSpinnerModel> response) {
                rlLoader.setVisibility(View.GONE);
                // Only HTTP 200 counts as success; any other code hides the loader and shows a
                // connectivity message.
                if (response.code() == 200) {
                    List<ChildSpinnerDetails> childSpinnerDetailsList = null;
                    List<ChildSpinnerDetails> childSpinnerDetailsListSecondary = response.body().getListSecondaryChild();
                    // Picks the starting child. If the primary list has entries, its first child
                    // is used, provided it has an id. If both lists are empty, the user is sent to
                    // AddNewBabyActivity and this screen closes. Otherwise the first secondary
                    // child is used.
                    if (response.body().getChildSpinnerDetailsList().size() != 0) {
                        childSpinnerDetailsList = response.body().getChildSpinnerDetailsList();
                        if (childSpinnerDetailsList.get(0).getBaby_id() != null) {
                            FunctionsClass.putChildID(childSpinnerDetailsList.get(0).getBaby_id());
                            FunctionsClass.putChildName(childSpinnerDetailsList.get(0).getName());
                            FunctionsClass.putChildGender(childSpinnerDetailsList.get(0).getGender());
                            FunctionsClass.putChildPhotoUrl(childSpinnerDetailsList.get(0).getThumbnailUrl());
                            FunctionsClass.putMotherUserId(childSpinnerDetailsList.get(0).getMotherUserId());
                            FunctionsClass.putFatherUserID(childSpinnerDetailsList.get(0).getFatherUserId());
                        }
                    } else {
                        if (response.body().getListSecondaryChild().size() == 0) {
                            HelperClass.displayMessageOnScreen(BabyProfileActivity.this, "please add your baby details!", false);
                            IntentFlow.from(BabyProfileActivity.this).to(AddNewBabyActivity.class);
                            BabyProfileActivity.this.finish();
                            return;
                        } else {
                            FunctionsClass.putChildID(childSpinnerDetailsListSecondary.get(0).getBaby_id());
                            FunctionsClass.putChildName(childSpinnerDetailsListSecondary.get(0).getName());
                            FunctionsClass.putChildGender(childSpinnerDetailsListSecondary.get(0).getGender());
                            FunctionsClass.putChildPhotoUrl(childSpinnerDetailsListSecondary.get(0).getThumbnailUrl());
                            FunctionsClass.putMotherUserId(childSpinnerDetailsListSecondary.get(0).getMotherUserId());
                            FunctionsClass.putFatherUserID(childSpinnerDetailsListSecondary.get(0).getFatherUserId());
                        }
                    }
                    // Builds four parallel lists with matching indexes, primary children first and
                    // secondary children after them. For example, primary [A, B] and secondary [C]
                    // give ids [A, B, C], so spinner position 2 maps to C.
                    List<String> babyName = new ArrayList<>();
                    List<String> babyGender = new ArrayList<>();
                    List<String> babyImage = new ArrayList<>();
                    List<String> babyIDs = new ArrayList<>();
                    if (childSpinnerDetailsList != null) {
                        for (int i = 0; i < childSpinnerDetailsList.size(); i++) {
                            babyIDs.add(childSpinnerDetailsList.get(i).getBaby_id());
                            babyName.add(childSpinnerDetailsList.get(i).getName());
                            babyGender.add(childSpinnerDetailsList.get(i).getGender());
                            babyImage.add(childSpinnerDetailsList.get(i).getThumbnailUrl());
                        }
                    }
                    if (childSpinnerDetailsListSecondary != null) {
                        for (int i = 0; i < childSpinnerDetailsListSecondary.size(); i++) {
                            babyIDs.add(childSpinnerDetailsListSecondary.get(i).getBaby_id());
                            babyName.add(childSpinnerDetailsListSecondary.get(i).getName());
                            babyGender.add(childSpinnerDetailsListSecondary.get(i).getGender());
                            babyImage.add(childSpinnerDetailsListSecondary.get(i).getThumbnailUrl());
                        }
                    }
                    // The first combined entry becomes the current child, and its details are
                    // requested straight away.
                    setSpinnerView(babyName, babyGender, babyImage, babyIDs);
                    childId = babyIDs.get(0);
                    getBabyDetails(babyIDs.get(0));
                } else {
                    HelperClass.displayMessageOnScreen(BabyProfileActivity.this, "please check your internet connection!", false);
                }
            }

            @Override
            public void onFailure(Call<ChildSpinnerModel> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Expects four non-empty lists of equal length, aligned by index as built in
     * getChildSpinnerDetails. Passes the first child's id, name and photo to FunctionsClass, then
     * binds the names to the spinner.
     */
    public void setSpinnerView(List<String> babyName, final List<String> babyGender, List<String> babyImage, final List<String> babyIDs) {

        FunctionsClass.putChildID(babyIDs.get(0));
        FunctionsClass.putChildName(babyName.get(0));
        FunctionsClass.putChildPhotoUrl(babyImage.get(0));
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                this, R.layout.spinner_item, babyName);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spBabyNames.setAdapter(spinnerArrayAdapter);

        // Final aliases let the anonymous listener capture the name and image lists, whose
        // parameters are not declared final.
        final List<String> finalBabyName = babyName;
        final List<String> finalBabyImage = babyImage;
        spBabyNames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition(position).toString();
                // The selected position indexes all four parallel lists to pick that child's id,
                // name, gender and photo.
                FunctionsClass.putChildID(babyIDs.get(position));
                FunctionsClass.putChildName(finalBabyName.get(position));
                FunctionsClass.putChildGender(babyGender.get(position));
                FunctionsClass.putChildPhotoUrl(finalBabyImage.get(position));
                childId = babyIDs.get(position);
                // Clears any birth date or photo picked for the previous child, so an update for
                // the new child cannot send them.
                dateFormat = "";
                imageUri = "";
                getBabyDetails(babyIDs.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fetches one child's details and fills both the profile view and the edit panel. A response
     * with no body returns before any view changes, leaving the loader hidden and the previous
     * content as it was.
     */
    public void getBabyDetails(final String baby_id) {
        rlLoader.setVisibility(View.VISIBLE);

        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        apiInterface.getBabyBaseDetails(baby_id).enqueue(new Callback<BabyBaseDetails>() {
            @Override
            public void onResponse(Call<BabyBaseDetails> call, Response<BabyBaseDetails> response) {
                rlLoader.setVisibility(View.GONE);
                if (response.body() == null) {
                    return;
                }
                BabyInfo babyInfo = response.body().getBabyInfo();
                String babyName = babyInfo.getName();
                txBabyName.setText(babyName);
                txBabyDOB.setText(FunctionsClass.parseDateFormatForServerData(babyInfo.getDob()));
                FunctionsClass.loadImage(BabyProfileActivity.this, mRequestManager, babyInfo.getThumbnailUrl(), imgBabyProfile,
                        TextDrawableFirstCharacter.imageRound(babyName, 30));

                // Only the exact text "Boy" selects the boy icon; any other value selects the girl
                // icon and sets the flags to match.
                gender = babyInfo.getGender();
                if (gender.equals("Boy")) {
                    imgBoySelect = 1;
                    imgGirlSelect = 0;
                    imgBoy.setImageResource(R.mipmap.ic_boy_icon_selects);
                    imgGirl.setImageResource(R.mipmap.ic_girl_icon);
                } else {
                    imgBoySelect = 0;
                    imgGirlSelect = 1;
                    imgBoy.setImageResource(R.mipmap.ic_boy_icon);
                    imgGirl.setImageResource(R.mipmap.ic_girl_icon_select);
                }

                etProfileBabyName.setText(babyName);
                txProfileDate.setText(FunctionsClass.parseDateFormatForServerData(babyInfo.getDob()));
                FunctionsClass.loadImage(BabyProfileActivity.this, mRequestManager, babyInfo.getThumbnailUrl(), imgBabyEdit,
                        TextDrawableFirstCharacter.imageRound(babyName, 30));

                // These listeners are set again on every load, so each one captures the baby_id of
                // the child most recently loaded. Each tap toggles the choice: with boy selected
                // (flags 1,0), tapping the boy icon moves to (0,1) and sets gender to "Girl".
                imgBoy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

                // Mirror of the boy icon: tapping it while girl is already selected switches back
                // to boy.
                imgGirl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

                txProfileDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The picker opens on today's date, not on the child's stored birth date.
                        final Calendar cal = Calendar.getInstance();
                        DatePickerDialog datePickerDialog = new DatePickerDialog(BabyProfileActivity.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                Calendar c = Calendar.getInstance();
                                // The Calendar starts at the current instant, so set() changes
                                // only the date and keeps the current time of day in the stored
                                // milliseconds.
                                c.set(year, monthOfYear, dayOfMonth);
                                // Shown as day/month/year without zero padding, with the month
                                // shifted from the 0-based picker value. For example, 5 March 2020
                                // arrives as monthOfYear 2 and is shown as "5/3/2020".
                                txProfileDate.setText(String.valueOf(dayOfMonth)+"/"+String.valueOf(monthOfYear+1)+"/"+String.valueOf(year));
                                dateFormat = String.valueOf(c.getTimeInMillis());

                            }
                        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                                cal.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                    }
                });

                imgBabyEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MarshMallowPermission mp = new MarshMallowPermission(BabyProfileActivity.this);
                        // The picker opens only if the storage permission check passes; otherwise
                        // the tap does nothing further here.
                        if (mp.checkPermissionForExternalStorage()) {
                            pickImage();
                        }
                    }
                });

                btUpdateUserProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The name is trimmed first, so a name of only spaces counts as empty and
                        // is rejected with a message.
                        String name = etProfileBabyName.getText().toString().trim();


                        if (name.length() == 0) {
                            HelperClass.displayMessageOnScreen(BabyProfileActivity.this, "Please enter mandatory fields", true);
                        } else {
                            AddBabyModel addBabyModel = new AddBabyModel();
                            // The update targets the baby_id captured when these details were
                            // loaded.
                            addBabyModel.set_id(baby_id);
                            // The birth date is sent only when the user picked a new one;
                            // otherwise the field is left unset.
                            if (!dateFormat.equals(""))
                                addBabyModel.setDob(dateFormat);
                            addBabyModel.setName(etProfileBabyName.getText().toString().trim());
                            addBabyModel.setGender(gender);
                            addBabyModel.setVersion_code(24);

                            // The photo Uri is passed only when a new image was chosen in this
                            // session for this child.
                            if (imageUri.equals("")) {
                                updateBabyDetails(addBabyModel, null);
                            } else {
                                updateBabyDetails(addBabyModel, Uri.parse(imageUri));
                            }
                        }
                    }
                });

                // Height and weight are shown with units appended, for example a height of 52
                // shows as "52 cm".
                txHeight.setText(String.format("%s cm", response.body().getHeight()));
                txWeight.setText(String.format("%s kg", response.body().getWeight()));
                txMomentsCount.setText(String.valueOf(response.body().getMomments()));
                txMilestonesCount.setText(String.valueOf(response.body().getMilestones()));
                List<BabyFamilyDetails> babyFamilyDetails = response.body().getBabyFamilyDetails();

                // An empty family list shows the placeholder instead of the list. An adapter is
                // still installed so the list is reset for this child.
                if (babyFamilyDetails.size() == 0) {
                    liFamilyDetailsEmpty.setVisibility(View.VISIBLE);
                    rvFamily.setVisibility(View.GONE);
                } else {
                    liFamilyDetailsEmpty.setVisibility(View.GONE);
                    rvFamily.setVisibility(View.VISIBLE);
                }
                MyFamilyListAdapter rvAdapter = new MyFamilyListAdapter(babyFamilyDetails, BabyProfileActivity.this, sessionManager.getUserPhone(), mRequestManager);
                rvFamily.setAdapter(rvAdapter);

                // The profile is revealed only after every field above has been filled.
                liBabyProfile.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<BabyBaseDetails> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the system picker for any image type, limited to content that can be opened as a
     * stream. The chosen Uri comes back in onActivityResult.
     */
    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQ_IMAGE_CODE);
    }

    /**
     * The first back press only closes the edit panel if it is open; the next one leaves through
     * callBack.
     */
    @Override
    public void onBackPressed() {
        if (liBabyEdit.getVisibility() == View.VISIBLE) {
            liBabyEdit.setVisibility(View.GONE);
        } else {
            callBack();
        }
    }

    /**
     * With notify set, MainActivity is started as the root of a new, cleared task before this
     * activity finishes. Either way the same fade transition is applied.
     */
    public void callBack() {

        if (notify) {
            IntentFlow.from(this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        } else {
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        }
    }

    /**
     * Sends the edited fields, with the photo when one can be attached, and shows the loader while
     * the request runs.
     */
    public void updateBabyDetails(AddBabyModel addBabyModel, Uri uri) {
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);

        Call<AddBabyModel> call = null;
        //for the image upload if the path is not null then it will call the image upload and the other part of the call
        if (uri != null) {
            File file = FileUtils.getFile(getApplicationContext(), uri);
            if (file != null) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The image goes in a multipart form field named "picture", using the file's own
                // name.
                MultipartBody.Part part = MultipartBody.Part.createFormData("picture", file.getName(), requestBody);

                call = apiService.postNewBaby(addBabyModel, part);
            } else {
                call = apiService.postNewBaby(addBabyModel, null);
            }
        } else {
            call = apiService.postNewBaby(addBabyModel, null);
        }
        call.enqueue(new Callback<AddBabyModel>() {
            @Override
            public void onResponse(Call<AddBabyModel> call, Response<AddBabyModel> response) {
                // Only HTTP 200 leaves the screen, opening MainActivity with the POSITION extra
                // and finishing this one. Any other code or a failure just hides the loader and
                // keeps the edit panel as it was.
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", 2);
                rlLoader.setVisibility(View.GONE);
                Log.d("sdcsc",String.valueOf(response.code()));

                if (response.code() == 200) {
                    IntentFlow.from(BabyProfileActivity.this).with(bundle).to(MainActivity.class);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    finish();

                }
            }

            @Override
            public void onFailure(Call<AddBabyModel> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {

        // Handles only a successful result from this activity's own picker. It keeps the returned
        // Uri for the next update and previews it in the edit image, with a round "Baby" initial
        // as the placeholder.
        if (reqCode == REQ_IMAGE_CODE && resultCode == Activity.RESULT_OK) {
            imageUri = String.valueOf(data.getData());
            FunctionsClass.loadImage(this, mRequestManager, imageUri, imgBabyEdit,
                    TextDrawableFirstCharacter.imageRound("Baby", 30));
        }
        super.onActivityResult(reqCode, resultCode, data);
    }
}
