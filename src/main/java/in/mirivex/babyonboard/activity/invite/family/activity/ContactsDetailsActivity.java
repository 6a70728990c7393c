/*
 * Lets the user pick phone contacts and send each one a family invite. onCreate labels the spouse
 * option from the stored father and mother IDs and checks the contacts permission. It then starts
 * GetContacts, which loads starred or frequent contacts and all phone rows in the background and
 * copies them into the list that the adapter is built on. openRelationShipPopUp stores a chosen
 * relation on one row of a list it is given. Done sends one request per selected row: Mom or Dad
 * rows go to the spouse endpoint and others to the family endpoint. The first HTTP 200 opens
 * InviteShareDetails and closes this screen.
 */
package in.mirivex.babyonboard.activity.invite.family.activity;

import android.Manifest;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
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
import in.mirivex.babyonboard.activity.invite.family.adpater.ContactListAdapter;
import in.mirivex.babyonboard.activity.invite.family.viewHolder.ContactListViewHolder;
import in.mirivex.babyonboard.activity.invite.model.InviteUserModel;
import in.mirivex.babyonboard.database.models.postMethods.inviteFamily.InviteFamilyModel;
import in.mirivex.babyonboard.database.modelsOld.Spouse;
import in.mirivex.babyonboard.database.modelsOld.SpouseModel;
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

public class ContactsDetailsActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int CONTACTS_PERMISSION = 3000;
    private LinearLayout liAddFamily;
    private LinearLayout liToolBar;
    private ImageView imgBack;
    private TextView txDone;
    private ImageView imgAddFamily;
    private TextView txAddFamily;
    private LinearLayout liFamily;
    private EditText etSearchBox;
    private RecyclerView rvContacts;
    private LinearLayout toolbarFinish;
    ContactListAdapter contactListAdapter;
    /**
     * Phone numbers already taken by getFrequentContacts, used to skip a repeated number there.
     * getAllContacts adds its rows without consulting this set.
     */
    HashSet<String> setPhoneNumbers = new HashSet<>();
    LinearLayout liMessage;
    Button btInvite;
    /**
     * The one list shared by the adapter, filled by GetContacts.onPostExecute, and scanned by the
     * Done handler for selected rows.
     */
    List<InviteUserModel> list;
    /**
     * Reassigned by each loader method and released at the end of that method, so only one client
     * is held at a time.
     */
    ContentProviderClient mCProviderClient;
    RadioGroup radioRelations;
    RadioButton radioRelationsButton, relationAuts, relationGrandfather, relationGrandmother,
            relationOther, relationSpouse, relationUncles;
    private SessionManager sessionManager;
    private RelativeLayout rlLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_details);
        sessionManager = new SessionManager(this);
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
        String fatherId = FunctionsClass.getFatherUserID();
        String motherId = FunctionsClass.getMotherUserId();
        // The spouse option names the parent with no stored ID: with no father ID it reads "Dad",
        // otherwise with no mother ID it reads "Mom". With both set it is hidden. The label text
        // later becomes the relation that Done compares with "Mom" and "Dad".
        if (fatherId.equals(""))
            relationSpouse.setText("Dad");
        else if (motherId.equals(""))
            relationSpouse.setText("Mom");
        else
            relationSpouse.setVisibility(View.GONE);
        //on click listeners
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        rvContacts.setHasFixedSize(true);
        // The task below loads into its own list and onPostExecute copies the rows into this list,
        // which the adapter is built on. The task starts before the adapter exists. This works
        // because onPostExecute runs on the main thread and cannot run until onCreate has returned.
        list = new ArrayList<>();
        // If the helper reports no contacts permission, requestContactsPermission checks read and
        // write itself. It either loads at once or asks for both.
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
        if (!marshMallowPermission.checkPermissionForContacts()) {
            requestContactsPermission();
        } else {
            new GetContacts().execute();
        }
        contactListAdapter = new ContactListAdapter(list, this);
        rvContacts.setAdapter(contactListAdapter);
        etSearchBox.addTextChangedListener(new TextWatcher() {
            // Runs after every edit with the box's full current text, so clearing the box passes
            // "" and restores the whole list.
            public void afterTextChanged(Editable s) {
                String text = etSearchBox.getText().toString();
                if (contactListAdapter != null)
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
                // Each selected row is handled on its own. A row with an empty number or no
                // relation only shows a message, and the loop goes on to the next row. Several
                // valid rows send several requests at once.
                if (InviteUserModel.anySelected(list)) {
                    for (InviteUserModel model : list) {
                        if (model.isSelected()) {
                            String number = model.getNumber();
                            if (!number.equals("")) {
                                // Keeps only the last 10 characters. For example, "+911234567890"
                                // (13 characters, spaces and dashes already removed at load)
                                // becomes "1234567890". Numbers of 10 or fewer characters pass
                                // unchanged.
                                if (number.length() > 10) {
                                    number = number.substring(number.length() - 10, number.length());
                                }
                                InviteFamilyModel familyModel = new InviteFamilyModel();
                                familyModel.setName(model.getName());
                                familyModel.setPhone(number);
                                familyModel.setRelationShip(model.getRelationToBaby());
                                // The relation stays null until openRelationShipPopUp has stored a
                                // radio button label for this row.
                                if (familyModel.getRelationShip() != null) {
                                    // A Mom or Dad row becomes a Spouse record pairing the
                                    // signed-in user's phone (user 1) with the contact's shortened
                                    // number (user 2). Every other relation goes through
                                    // inviteFamily.
                                    if (familyModel.getRelationShip().equals("Mom") || familyModel.getRelationShip().equals("Dad")) {
                                        SpouseModel spouseModel = new SpouseModel();
                                        Spouse spouse = new Spouse();
                                        spouse.setUser1Phone(sessionManager.getUserPhone());
                                        spouse.setUser2Phone(number);
                                        spouse.setFollowerName(familyModel.getName());
                                        spouse.setFollowerRelationship(familyModel.getRelationShip());
                                        spouseModel.setSpouse(spouse);
                                        Log.d("saas", familyModel.getName());
                                        inviteFamilySpouse(spouseModel);
                                    } else
                                        inviteFamily(familyModel);
                                } else
                                    HelperClass.displayMessageOnScreen(getApplicationContext(), "Please choose relationship!", false);
                            } else
                                HelperClass.displayMessageOnScreen(getApplicationContext(), "Phone number cannot be empty!!", false);

                        }
                    }
                } else {
                    HelperClass.displayMessageOnScreen(getApplicationContext(), "choose atleast one contact!", false);
                }
            }
        });
    }

    /**
     * Both READ_CONTACTS and WRITE_CONTACTS must already be granted to load directly. Otherwise
     * both are requested together and loading waits for onRequestPermissionsResult.
     */
    private void requestContactsPermission() {
        boolean contactsReadPermission = ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
        boolean contactsWritePermission = ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
        if (contactsReadPermission && contactsWritePermission) {
            new GetContacts().execute();
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.READ_CONTACTS
                            , Manifest.permission.WRITE_CONTACTS},
                    CONTACTS_PERMISSION
            );
        }
    }

    /**
     * Shows the relation panel and replaces btInvite's listener on every call. Only the row of the
     * most recent call receives the choice. The row index is read from the holder when Invite is
     * pressed, not when the panel opens. The stored value is the checked button's label, for
     * example "Dad" as set in onCreate, which Done then routes to the spouse endpoint.
     */
    public void openRelationShipPopUp(final List<InviteUserModel> list, final ContactListViewHolder holder) {
        liMessage.setVisibility(View.VISIBLE);
        btInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liMessage.setVisibility(View.GONE);
                int selectedId = radioRelations.getCheckedRadioButtonId();
                radioRelationsButton = findViewById(selectedId);
                list.get(holder.getAdapterPosition()).setRelationToBaby(radioRelationsButton.getText().toString());
            }
        });
    }

    /**
     * Reads contacts off the main thread into loaded. onPostExecute copies them into list and
     * refreshes the adapter.
     */
    private class GetContacts extends AsyncTask<String, Void, String> {
        /**
         * Filled only on the background thread. It is read once, in onPostExecute, after
         * doInBackground has returned, so the two threads never touch it at the same time.
         */
        private final List<InviteUserModel> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Reads every row of the phone data table, sorted by display name, and appends one model
         * per row with spaces and dashes stripped, for example "987-654 3210" becomes
         * "9876543210". The id stored is the phone row's _ID, not the contact ID. Any exception is
         * printed and ends the scan, keeping the rows added so far.
         */
        void getAllContacts() {
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone._ID
            };
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            try {
                ContentResolver cr = getApplicationContext().getContentResolver();
                // The client is acquired through the Contacts authority and then used for Phone
                // data queries, which share that authority.
                mCProviderClient = cr.acquireContentProviderClient(ContactsContract.Contacts.CONTENT_URI);
                Cursor phones = mCProviderClient.query(uri, projection, ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
                phones.moveToFirst();
                while (!phones.isAfterLast()) {
                    String rawNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    // _ID is read with getInt and widened to long for the model.
                    long id = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    id = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    String number = rawNumber.replace(" ", "");
                    number = number.replace("-", "");
                    // The cursor advances before the model is built, but name, number and id have
                    // already been read from the current row.
                    phones.moveToNext();
                    InviteUserModel model = new InviteUserModel();
                    model.set_id(id);
                    model.setName(name);
                    model.setNumber(number.trim());
                    model.setFileUrlPath("");
                    loaded.add(model);

                }

                phones.close();
                mCProviderClient.release();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Queries the starred and frequently contacted contacts that have a phone number. For each
         * contact it queries the Phone table by CONTACT_ID, so one contact can yield several rows,
         * one per number. Here the model id is the contact ID. If at least one frequent contact
         * exists, getAllContacts then appends every phone row after them.
         */
        void getFrequentContacts() {
            Uri phoneNumberMainUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String[] projectionNumbersTable = new String[]{
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            };
            try {
                ContentResolver cr = getApplicationContext().getContentResolver();
                mCProviderClient = cr.acquireContentProviderClient(ContactsContract.Contacts.CONTENT_URI);
                Cursor cursorMain = mCProviderClient.query(ContactsContract.Contacts.CONTENT_STREQUENT_URI, projectionNumbersTable, ContactsContract.Contacts.HAS_PHONE_NUMBER + " = ?", new String[]{"1"}, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
                int contactIdIndex = cursorMain.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
                // getAllContacts is reached from here only when at least one frequent entry
                // exists. Otherwise doInBackground falls back to it because nothing was loaded.
                if (Integer.valueOf(cursorMain.getCount()) > 0) {
                    while (cursorMain.moveToNext()) {
                        //pick the contact Id
                        String contactId = cursorMain.getString(contactIdIndex);
                        String name = cursorMain.getString(cursorMain.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        //pick the phone numbers
                        if (Integer.parseInt(cursorMain.getString(cursorMain.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                            Cursor cursorPhone = mCProviderClient.query(
                                    phoneNumberMainUri,
                                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{contactId},
                                    null);
                            while (cursorPhone.moveToNext()) {
                                String phoneNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                String number = phoneNumber.replace(" ", "");
                                number = number.replace("-", "");
                                InviteUserModel model = new InviteUserModel();
                                model.set_id(Long.valueOf(contactId));
                                model.setName(name);
                                model.setNumber(number.trim());
                                model.setFileUrlPath("");
                                // add returns false for a number already seen, so a second contact
                                // with the same number is dropped. The key is the stripped number
                                // before trim.
                                if (setPhoneNumbers.add(number)) {
                                    loaded.add(model);
                                }
                            }
                            cursorPhone.close();
                        }
                    }
                    cursorMain.close();
                    // Released before getAllContacts acquires a new client into the same field.
                    mCProviderClient.release();
                    getAllContacts();
                } else {
                    cursorMain.close();
                    mCProviderClient.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            // If the frequent pass added nothing, for example no frequent contacts or an exception
            // before any row, all contacts are loaded instead. The returned null is never used.
            getFrequentContacts();
            if (loaded.size() == 0)
                getAllContacts();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The loaded rows are copied into the list in place, so a data-set change is enough.
            // filter("") then resets the view to the unfiltered list.
            list.addAll(loaded);
            contactListAdapter.notifyDataSetChanged();
            contactListAdapter.filter("");
        }
    }

    /**
     * Sends one family invite. On HTTP 200, unless this screen is already closing, it opens the
     * share screen with the invite text and closes this screen. Any other code, or a failure, only
     * hides the loader and leaves the screen open.
     */
    private void inviteFamily(InviteFamilyModel model) {
        // Shown before the request and hidden in both callbacks, including on a non-200 response.
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiService =
                ApiClient.getClient(sessionManager).create(ApiInterface.class);
        // Retrofit's enqueue runs the request in the background and on Android delivers both
        // callbacks on the main thread, so they can touch views directly.
        Call<InviteFamilyModel> call = apiService.postInviteFamilyMember(model);
        call.enqueue(new Callback<InviteFamilyModel>() {
            @Override
            public void onResponse(Call<InviteFamilyModel> call, Response<InviteFamilyModel> response) {
                rlLoader.setVisibility(View.GONE);
                Log.d("asas", String.valueOf(response.code()));
                // When several contacts were invited, the first 200 finishes this screen. Later
                // responses see isFinishing() and do not open the share screen again.
                if (response.code() == 200 && !ContactsDetailsActivity.this.isFinishing()) {
                    //intent flow
                    if (FunctionsClass.showRatingDialogBox(2)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("inviteHeader", "Add Family");
                        bundle.putBoolean("ratingDialog", true);
                        bundle.putString("shareUrl", getString(R.string.bob_play_store_url_invite_family));
                        bundle.putString("textMessage", "Hey, join BabyOnBoard app and see the diary tha I am creating for my little one!");
                        IntentFlow.from(ContactsDetailsActivity.this).with(bundle).to(InviteShareDetails.class);
                        ContactsDetailsActivity.this.finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("inviteHeader", "Add Family");
                        bundle.putString("shareUrl", getString(R.string.bob_play_store_url_invite_family));
                        bundle.putString("textMessage", "Hey, join BabyOnBoard app and see the diary tha I am creating for my little one!");
                        IntentFlow.from(ContactsDetailsActivity.this).with(bundle).to(InviteShareDetails.class);
                        ContactsDetailsActivity.this.finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<InviteFamilyModel> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as inviteFamily but for the spouse endpoint.
     */
    private void inviteFamilySpouse(SpouseModel model) {
        // Differs from inviteFamily only in the endpoint and the fade transition applied after
        // starting the share screen.
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiService =
                ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<SpouseModel> call = apiService.postInviteSpouse(model);
        call.enqueue(new Callback<SpouseModel>() {
            @Override
            public void onResponse(Call<SpouseModel> call, Response<SpouseModel> response) {
                rlLoader.setVisibility(View.GONE);
                Log.d("asas", String.valueOf(response.code()));
                if (response.code() == 200 && !ContactsDetailsActivity.this.isFinishing()) {
                    //intent flow
                    if (FunctionsClass.showRatingDialogBox(2)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("inviteHeader", "Add Family");
                        bundle.putBoolean("ratingDialog", true);
                        bundle.putString("shareUrl", getString(R.string.bob_play_store_url_invite_family));
                        bundle.putString("textMessage", "Hey, join BabyOnBoard app and see the diary tha I am creating for my little one!");
                        IntentFlow.from(ContactsDetailsActivity.this).with(bundle).to(InviteShareDetails.class);
                        // Called right after the next screen is started, so the switch to
                        // InviteShareDetails fades instead of using the default animation.
                        ContactsDetailsActivity.this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                        ContactsDetailsActivity.this.finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("inviteHeader", "Add Family");
                        bundle.putString("shareUrl", getString(R.string.bob_play_store_url_invite_family));
                        bundle.putString("textMessage", "Hey, join BabyOnBoard app and see the diary tha I am creating for my little one!");
                        IntentFlow.from(ContactsDetailsActivity.this).with(bundle).to(InviteShareDetails.class);
                        ContactsDetailsActivity.this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                        ContactsDetailsActivity.this.finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<SpouseModel> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        // Only grantResults[0], the READ_CONTACTS result, is checked, so contacts load even if
        // WRITE_CONTACTS was denied. An empty result array, as when the request is interrupted, is
        // treated as a denial.
        if (requestCode == CONTACTS_PERMISSION) {
            if ((grantResults.length > 0)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                new GetContacts().execute();
            } else {
                HelperClass.displayMessageOnScreen(this, "Contacts Permission Denied", true);
            }
        }
    }


}
