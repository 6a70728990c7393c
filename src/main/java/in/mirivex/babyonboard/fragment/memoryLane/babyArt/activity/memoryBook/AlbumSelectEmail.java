/*
 * Lets the user pick email addresses from the device contacts and send them, with the album
 * details passed in through the intent, as an email album order. onCreate reads the extras, wires
 * the views and starts GetContacts, a background task that queries contact emails and then, on the
 * UI thread, merges them into the list the adapter shares. The search box filters that adapter as
 * the user types. The Done button joins the selected addresses, builds an EmailOrder and hands it
 * to orderAlbum, which sends it with Retrofit and opens the thank-you screen on success. When
 * contacts permission is missing it is requested first, and a grant starts another load.
 */
package in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.memoryBook;

import android.Manifest;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.invite.followers.adapter.ContactListFollowersAdapter;
import in.mirivex.babyonboard.activity.invite.model.InviteUserModel;
import in.mirivex.babyonboard.database.modelsOld.EmailOrder;
import in.mirivex.babyonboard.database.modelsOld.EmailOrderModel;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.permissions.MarshMallowPermission;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumSelectEmail extends AppCompatActivity {
    /**
     * Request code for the contacts permission dialog; onRequestPermissionsResult acts only on
     * results carrying this value.
     */
    private static final int CONTACTS_PERMISSION = 3000;
    private ImageView imgAddFamily, imgBack;
    private LinearLayout liFamily, liAddFamily, liToolBar;
    private EditText etSearchBox;
    private RecyclerView rvContacts;
    /**
     * Shared by reference with the adapter, so the selection flags the adapter sets are what the
     * Done handler reads, and items added in onPostExecute appear after notifyDataSetChanged.
     */
    List<InviteUserModel> list;
    private RelativeLayout rlLoader;
    /**
     * Assigned on the background thread inside getAllContacts and released in its finally block.
     */
    ContentProviderClient mCProviderClient;
    private SessionManager sessionManager;
    HashSet<String> setPhoneNumbers;
    private LinearLayout toolbarFinish;
    ContactListFollowersAdapter contactListAdapter;
    private TextView txAddFamily, txDone;
    LinearLayout liMessage;
    Button btInvite;
    RadioGroup radioRelations;
    RadioButton radioRelationsButton, relationOther, relationAuts, relationUncles, relationSpouse, relationGrandmother, relationGrandfather;
    /**
     * Each of these three starts empty but takes the matching extra when extras exist;
     * Bundle.getString gives null for a missing key, so they can end up null.
     */
    private String memoriesIds = "";
    private String themeName = "";
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ba_album_email);
        sessionManager = new SessionManager(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            memoriesIds = extras.getString("memoriesIds");
            themeName = extras.getString("themeName");
            type = extras.getString("type");
        }

        liAddFamily = findViewById(R.id.liAddFamily);
        liToolBar = findViewById(R.id.liToolBar);
        imgBack = findViewById(R.id.imgBack);
        txDone = findViewById(R.id.txDone);
        imgAddFamily = findViewById(R.id.imgAddFamily);
        txAddFamily = findViewById(R.id.txAddFamily);
        liFamily = findViewById(R.id.liFamily);
        etSearchBox = findViewById(R.id.etSearchBox);
        rvContacts = findViewById(R.id.rvContacts);
        rlLoader = findViewById(R.id.rlLoader);
        liMessage = findViewById(R.id.liMessage);
        btInvite = findViewById(R.id.btnInvite);
        relationOther = findViewById(R.id.relationOther);
        relationAuts = findViewById(R.id.relationAuts);
        relationUncles = findViewById(R.id.relationUncles);
        relationSpouse = findViewById(R.id.relationSpouse);
        relationGrandmother = findViewById(R.id.relationGrandmother);
        relationGrandfather = findViewById(R.id.relationGrandfather);
        radioRelations = findViewById(R.id.radioRelations);

        relationSpouse.setText("Mom");


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        rvContacts.setHasFixedSize(true);
        list = new ArrayList<>();
        // Started before the adapter exists; onPostExecute is posted to the main thread and runs
        // only after onCreate returns, by which time the adapter is set. The size checks in
        // GetContacts keep this load and the one below from adding the contacts twice.
        new GetContacts().execute();
        if (!new MarshMallowPermission(this).checkPermissionForContacts()) {
            requestContactsPermission();
        } else {
            new GetContacts().execute();

        }
        // The adapter receives the same list instance, not a copy of it.
        contactListAdapter = new ContactListFollowersAdapter(list, AlbumSelectEmail.this);
        rvContacts.setAdapter(contactListAdapter);
        etSearchBox.addTextChangedListener(new TextWatcher() {
            // Reads the whole box text rather than the Editable argument and refilters on every
            // change, including deletions.
            public void afterTextChanged(Editable s) {
                String text = etSearchBox.getText().toString();
                if (null != contactListAdapter)
                    contactListAdapter.filter(text);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        txDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailIds = "";
                if (list.size() != 0) {
                    if (list != null) {
                        try {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isSelected()) {
                                    if (!emailIds.isEmpty()) {
                                        emailIds += ",";
                                    }
                                    emailIds += list.get(i).getNumber();
                                }
                            }
                        } catch (Exception e) {
                            Log.d("Exception: ", e.toString());
                        }
                        Log.d("asczsaca", emailIds);
                        // No selected entry means no request is sent; the user only sees a prompt.
                        if (emailIds.isEmpty()) {
                            HelperClass.displayMessageOnScreen(getApplicationContext(), "choose atleast one contact!", false);
                            return;
                        }
                        String emailLocal = FunctionsClass.getEmailLocal();
                        emailIds = emailIds + " " + emailLocal;
                        EmailOrder emailOrder = new EmailOrder();
                        emailOrder.setEmailIds(emailIds);
                        emailOrder.setMemoriesId(memoriesIds);
                        emailOrder.setTypeOfAlbum(type);
                        emailOrder.setThemeName(themeName);


                        orderAlbum(emailOrder);
                    } else {
                        HelperClass.displayMessageOnScreen(getApplicationContext(), "choose atleast one contact!", false);
                    }

                } else {
                    HelperClass.displayMessageOnScreen(getApplicationContext(), "choose atleast one contact!", false);
                }


            }
        });

        txAddFamily.setText("Share your photo album with your family and friends via email!");


    }

    /**
     * Loads every contact email off the UI thread, then adds them to the shared list and refreshes
     * the adapter on the UI thread.
     */
    private class GetContacts extends AsyncTask<String, Void, String> {
        /**
         * Filled only on the background thread; the shared list is touched just in onPostExecute
         * on the UI thread.
         */
        private final List<InviteUserModel> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Skips the provider query when another load has already filled the list.
            if (list.size() == 0) {
                getAllContacts();
            }
            return null;
        }

        void getAllContacts() {

            // DATA is the email address column and DISPLAY_NAME gives the contact name; the cursor
            // is sorted by that name.
            final String[] projection = {ContactsContract.CommonDataKinds.Email.DATA,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email._ID,
                    ContactsContract.CommonDataKinds.Email._ID, ContactsContract.CommonDataKinds.Email.DATA};

            Uri QueryUri_Email = ContactsContract.CommonDataKinds.Email.CONTENT_URI;

            try {
                ContentResolver cr = getApplicationContext().getContentResolver();
                // The client is acquired for the contacts authority, and the Email URI queried
                // below is served by that same provider.
                mCProviderClient = cr.acquireContentProviderClient(ContactsContract.Contacts.CONTENT_URI);

                Cursor pCur = mCProviderClient.query(QueryUri_Email, // Uri
                        projection, // Projection
                        ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ''", // Selection
                        null, // Selection args (none)
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
                // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body
                // never runs and loaded stays empty.
                pCur.moveToFirst();
                // Loop over every email entry
                while (!pCur.isAfterLast()) {
                    String email = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    String name = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    pCur.getInt(pCur.getColumnIndex(ContactsContract.Contacts._ID));
                    int id = pCur.getInt(pCur.getColumnIndex(ContactsContract.Contacts._ID));

                    // Advances only after all columns of the current row have been read; the model
                    // is then built from those saved values.
                    pCur.moveToNext();
                    InviteUserModel inviteUser = new InviteUserModel();

                    inviteUser.set_id(Long.valueOf(id));
                    inviteUser.setName(name);
                    // The email is trimmed and stored in the number field, which is the field the
                    // Done handler joins.
                    inviteUser.setNumber(email.trim());
                    inviteUser.setFileUrlPath("");
                    Log.e("contact number", email);
                    loaded.add(inviteUser);
                }
                pCur.close();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so the client is released either way.
                if (mCProviderClient != null) {
                    mCProviderClient.release();
                }
            }
        }


        @Override
        protected void onPostExecute(String s) {
            // Only the first task that finishes with an empty list fills it; later tasks merely
            // refresh and refilter.
            if (list.size() == 0) {
                list.addAll(loaded);
            }
            contactListAdapter.notifyDataSetChanged();
            // Refilters with empty text so the adapter works from the newly added entries.
            contactListAdapter.filter("");
        }
    }

    private void requestContactsPermission() {

        // Asks for both read and write access when either one is not yet granted.
        if ((ContextCompat.checkSelfPermission(AlbumSelectEmail.this,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(AlbumSelectEmail.this,
                Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(AlbumSelectEmail.this,
                    new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                    CONTACTS_PERMISSION);
        } else {
            // Both permissions are already held, so contacts load at once.
            new GetContacts().execute();

        }
    }

    private void orderAlbum(EmailOrder emailOrder) {

        EmailOrderModel emailOrderModel = new EmailOrderModel(emailOrder);
        // The loader stays visible until onResponse or onFailure hides it.
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiService =
                ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<EmailOrderModel> call = apiService.orderAlbum(emailOrderModel);
        call.enqueue(new Callback<EmailOrderModel>() {
            @Override
            public void onResponse(Call<EmailOrderModel> call, Response<EmailOrderModel> response) {
                rlLoader.setVisibility(View.GONE);
                Log.d("album order", String.valueOf(response.code()));
                // A non-2xx response only hides the loader and logs the code; the screen stays
                // open for another try.
                if (response.isSuccessful()) {
                    HelperClass.displayMessageOnScreen(AlbumSelectEmail.this, "Email Album ordered successfully", true);
                    // Opens the thank-you screen, then closes this one with a fade so back
                    // navigation does not return here.
                    IntentFlow.from(AlbumSelectEmail.this).to(AlbumSelectThankyou.class);
                    finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }

            }

            @Override
            public void onFailure(Call<EmailOrderModel> call, Throwable t) {
                // Log error here since request failed
                rlLoader.setVisibility(View.GONE);
                Log.d("album order", String.valueOf(t));
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {


        if (requestCode == CONTACTS_PERMISSION) {

            // Checks only the first result, which is READ_CONTACTS because it comes first in the
            // requested array.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new GetContacts().execute();

            } else {
                HelperClass.displayMessageOnScreen(AlbumSelectEmail.this, "Contacts Permission Denied", true);
            }
        }
    }
}
