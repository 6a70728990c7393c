/*
 * Lets the user pick phone contacts and sends each picked one to the server as an invite. Once
 * contacts permission is held, GetContacts reads starred and frequent contacts and the name-sorted
 * phone list on a background thread, then appends them to list, which the adapter and the Done
 * handler share. Text typed in the search box goes to the adapter's filter. Done posts one request
 * per selected contact with a non-empty number. A successful reply moves on to the share screen
 * with a prepared message and link.
 */
package in.mirivex.babyonboard.activity.invite.followers.activity;

import android.Manifest;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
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
import in.mirivex.babyonboard.activity.invite.family.activity.InviteShareDetails;
import in.mirivex.babyonboard.activity.invite.followers.adapter.ContactListFollowersAdapter;
import in.mirivex.babyonboard.activity.invite.model.InviteUserModel;
import in.mirivex.babyonboard.database.models.postMethods.inviteFollowers.InviteFollowersModel;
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

public class ContactsDetailsFollowersActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * for any other code are ignored there.
     */
    private static final int CONTACTS_PERMISSION = 3000;
    private LinearLayout liAddFamily,liToolBar,toolbarFinish,liFamily;
    private ImageView imgBack,imgAddFamily;
    private TextView txDone,txAddFamily;
    /**
     * The adapter is built on this list in onCreate, GetContacts appends to it in onPostExecute,
     * and Done walks it to find the selected contacts.
     */
    List<InviteUserModel> list;
    /**
     * Reassigned by each load method and released by that method when no exception occurs; within
     * one task, getFrequentContacts releases it before getAllContacts acquires it again.
     */
    ContentProviderClient mCProviderClient;
    /**
     * Cleaned numbers already taken from frequent contacts. It is never cleared, so a later load
     * in the same activity adds no frequent number it has seen before.
     */
    HashSet<String> setPhoneNumbers = new HashSet<>();
    ContactListFollowersAdapter contactListAdapter;
    private EditText etSearchBox;
    private RecyclerView rvContacts;
    private RelativeLayout rlLoader;
    private SessionManager sessionManager;
    LinearLayout liMessage;
    Button btInvite;
    RadioButton relationOther,relationAuts,relationUncles,relationSpouse,relationGrandmother,relationGrandfather,radioRelationsButton;
    RadioGroup radioRelations;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_followers_details);
        sessionManager = new SessionManager(this);
        liAddFamily = (LinearLayout) findViewById(R.id.liAddFamily);
        liToolBar = (LinearLayout) findViewById(R.id.liToolBar);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        txDone = (TextView) findViewById(R.id.txDone);
        imgAddFamily = (ImageView) findViewById(R.id.imgAddFamily);
        txAddFamily = (TextView) findViewById(R.id.txAddFamily);
        liFamily = (LinearLayout) findViewById(R.id.liFamily);
        etSearchBox = (EditText) findViewById(R.id.etSearchBox);
        rvContacts = (RecyclerView) findViewById(R.id.rvContacts);
        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);
        liMessage = (LinearLayout) findViewById(R.id.liMessage);
        btInvite = (Button) findViewById(R.id.btnInvite);
        relationOther = (RadioButton) findViewById(R.id.relationOther);
        relationAuts = (RadioButton) findViewById(R.id.relationAuts);
        relationUncles = (RadioButton) findViewById(R.id.relationUncles);
        relationSpouse = (RadioButton) findViewById(R.id.relationSpouse);
        relationGrandmother = (RadioButton) findViewById(R.id.relationGrandmother);
        relationGrandfather = (RadioButton) findViewById(R.id.relationGrandfather);
        radioRelations = (RadioGroup) findViewById(R.id.radioRelations);
        // Replaces whatever label the layout gives this button.
        relationSpouse.setText("Mom");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        rvContacts.setHasFixedSize(true);
        list = new ArrayList<InviteUserModel>();
        // Without permission, loading waits for requestContactsPermission or the permission
        // callback; with it, loading starts at once.
        if(!new MarshMallowPermission(ContactsDetailsFollowersActivity.this).checkPermissionForContacts())
            requestContactsPermission();
        else
            new GetContacts().execute();
            // The else covers only the execute call, so the adapter is created on every path. It
            // exists before onPostExecute uses it, because that callback runs on the main thread
            // only after onCreate returns.
            contactListAdapter = new ContactListFollowersAdapter(list,ContactsDetailsFollowersActivity.this);
            rvContacts.setAdapter(contactListAdapter);
        etSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String text = etSearchBox.getText().toString();
                if(contactListAdapter != null)
                contactListAdapter.filter(text);
            }
        });

        txDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One request goes out per selected contact. The first response with code 200
                // opens the share screen and finishes this activity, even while other requests are
                // still pending; later ones open nothing. Contacts with an empty number only show
                // a message.
                if (InviteUserModel.anySelected(list)) {
                    // Walks the full list rather than the visible rows, so a selected contact
                    // hidden by the current search text is still invited.
                    for (InviteUserModel contactDetailsByUsers : list) {
                        if (contactDetailsByUsers.isSelected()) {
                            String number = contactDetailsByUsers.getNumber();
                            if (!number.equals("")) {
                                // keep at most the last 10 digits
                                String phone =
                                        number.substring(Math.max(0, number.length() - 10), number.length());
                                // phone is the substring above: a 13-character number keeps its
                                // last ten characters, indexes 3 to 12, while a 7-character one
                                // keeps all seven because max(0, -3) is 0.
                                InviteFollowersModel user = new InviteFollowersModel();
                                user.setName(contactDetailsByUsers.getName());
                                user.setPhone(phone);
                                inviteFollowers(user);
                            } else {
                                HelperClass.displayMessageOnScreen(getApplicationContext(),
                                        "Phone number cannot be empty!!", false);
                            }
                        }

                    }
                }else HelperClass.displayMessageOnScreen(getApplicationContext(), "choose atleast one contact!", false);

            }
        });
    }

    /**
     * Loads at once when both read and write access are granted; otherwise it asks for both, and
     * the answer arrives in onRequestPermissionsResult.
     */
    private void requestContactsPermission() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                ) {
            new GetContacts().execute();

        } else {
            // Both names go in one request, so the callback gets one result per name, in this
            // order.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, CONTACTS_PERMISSION);

        }
    }

    /**
     * Each call shows the shared loader and posts one invite. Any reply or failure hides the
     * loader, so with several requests in flight it disappears when the first one ends. A reply
     * other than 200 only hides the loader.
     */
    private void inviteFollowers(InviteFollowersModel user) {
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiService =   ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<InviteFollowersModel> call = apiService.postInviteFollowers(user);
        call.enqueue(new Callback<InviteFollowersModel>() {
            @Override
            public void onResponse(Call<InviteFollowersModel> call, Response<InviteFollowersModel> response) {
                rlLoader.setVisibility(View.GONE);
                Log.d("asas", String.valueOf(response.code()));
                if(response.code() == 200 && !isFinishing()) {
                    // Both branches build the same bundle; they differ only in the ratingDialog
                    // flag, which is set to true in this one.
                    if(FunctionsClass.showRatingDialogBox(2)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("inviteHeader","Add your Parent-Friends");
                        bundle.putBoolean("ratingDialog", true);
                        bundle.putString("shareUrl", getString(R.string.bob_play_store_url_invite_friends));
                        bundle.putString("textMessage", "Are you on BabyOnBoard? It is a must have app for parents! I am also gifting you 50 Baby Miles to get gifts on the app!");
                        IntentFlow.from(ContactsDetailsFollowersActivity.this).with(bundle).to(InviteShareDetails.class);
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                        finish();
                    }
                    else {

                        Bundle bundle = new Bundle();
                        bundle.putString("inviteHeader","Add your Parent-Friends");
                        bundle.putString("shareUrl", getString(R.string.bob_play_store_url_invite_friends));
                        bundle.putString("textMessage", "Are you on BabyOnBoard? It is a must have app for parents! I am also gifting you 50 Baby Miles to get gifts on the app!");
                        IntentFlow.from(ContactsDetailsFollowersActivity.this).with(bundle).to(InviteShareDetails.class);
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                        finish();
                    }
                }

            }

            @Override
            public void onFailure(Call<InviteFollowersModel> call, Throwable t) {
                // A network failure only hides the loader; no message is shown.
                rlLoader.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case CONTACTS_PERMISSION: {
                // Only grantResults[0] is checked, and that is READ_CONTACTS, the first name in
                // the requested array. An empty result, as when the request is interrupted, counts
                // as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    new GetContacts().execute();
                }
                else
                    HelperClass.displayMessageOnScreen(ContactsDetailsFollowersActivity.this, "Contacts Permission Denied", true);

            }
            break;
        }
    }

    /**
     * Reads contacts on a background thread, frequent contacts first, and onPostExecute adds them
     * to list. Nothing here clears list, so each run of the task appends again.
     */
    private class GetContacts extends AsyncTask<String, Void, String> {
        /**
         * Filled on the background thread and handed to list only in onPostExecute, so list, which
         * the adapter reads, is changed only on the main thread.
         */
        private final List<InviteUserModel> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Makes one entry per phone row, sorted by name. The _id stored is the phone row's _ID,
         * not the contact's. An exception is only printed, and entries added before it stay in
         * the loaded rows.
         */
        void getAllContacts() {

            String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.Contacts._ID
                    , ContactsContract.CommonDataKinds.Phone._ID};
            Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            Cursor mContactCursor;

            try {
                ContentResolver mContentResolver = getApplicationContext().getContentResolver();
                mCProviderClient = mContentResolver.acquireContentProviderClient(ContactsContract.Contacts.CONTENT_URI);
                // Retrieve the users contacts, sort them in ASC order
                mContactCursor = mCProviderClient.query(contactUri, projection,
                        ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER, null,
                        ContactsContract.Contacts.DISPLAY_NAME + " ASC");
                // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the
                // loop adds nothing. A null cursor throws here and falls into the catch.
                mContactCursor.moveToFirst();
                while (!mContactCursor.isAfterLast()) {
                    String phone = mContactCursor
                            .getString(mContactCursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    String name = mContactCursor
                            .getString(mContactCursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                    mContactCursor.getInt(mContactCursor
                            .getColumnIndex(ContactsContract.Contacts._ID));

                    int contactNumberID = mContactCursor.getInt(mContactCursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

                    // Only spaces and dashes are dropped: "+44 20-7946" becomes "+44207946", while
                    // plus signs and brackets stay.
                    String onlynumericphone = phone.replace(" ", "");
                    onlynumericphone = onlynumericphone.replace("-", "");

                    // Moving on before the model is built does no harm, because this row's values
                    // are already held in locals.
                    mContactCursor.moveToNext();

                    InviteUserModel contact = new InviteUserModel();
                    // The int row id is widened to Long.
                    contact.set_id(Long.valueOf(contactNumberID));
                    contact.setName(name);
                    contact.setNumber(onlynumericphone.trim());
                    contact.setFileUrlPath("");
                    loaded.add(contact);
                }
                mContactCursor.close();
                mCProviderClient.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        /**
         * Reads starred and frequently contacted entries that have a number, then each one's phone
         * rows by CONTACT_ID. A number is kept only the first time setPhoneNumbers sees it, and
         * here _id is the contact's own id. When at least one such contact exists, it goes on to
         * getAllContacts, which appends the full list after them.
         */
        void getFrequentContacts() {
            String[] projection =
                    new String[] {
                            Contacts._ID,
                            Contacts.HAS_PHONE_NUMBER,
                            Contacts.DISPLAY_NAME,
                    };
            try
            {
                ContentResolver mContentResolver = getApplicationContext().getContentResolver();

                mCProviderClient = mContentResolver.acquireContentProviderClient(ContactsContract.Contacts.CONTENT_URI);
                // The selection binds "1", so only contacts flagged as having a phone number come
                // back, sorted by display name.
                Cursor cursor = mCProviderClient.query(Contacts.CONTENT_STREQUENT_URI, projection,
                        Contacts.HAS_PHONE_NUMBER + " = ?", new String[]{"1"}, Contacts.DISPLAY_NAME + " ASC");
                // With no frequent contacts, the full list is not loaded here; doInBackground does
                // that when nothing was loaded.
                int totalCount = Integer.valueOf(cursor.getCount());

                if (totalCount > 0) {
                    while (cursor.moveToNext()) {
                        String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
                        String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
                        int hasPhoneNumer = Integer.parseInt(cursor.getString(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER)));
                        if (hasPhoneNumer > 0) {
                            Cursor cp = mCProviderClient
                                    .query(Phone.CONTENT_URI,new String[]{
                                              Phone.NUMBER
                                            }, Phone.CONTACT_ID + " = ?",new String[]{contactId}, null);

                            while (cp.moveToNext()){
                                // Cleaned the same way as in getAllContacts; the set receives this
                                // form and the model the trimmed one.
                                String phone = cp.getString(cp.getColumnIndex(Phone.NUMBER)).replace(" ", "");
                                 phone = phone.replace("-", "");


                                InviteUserModel contact = new InviteUserModel();
                                contact.set_id(Long.valueOf(contactId));
                                contact.setName(name);
                                contact.setNumber(phone.trim());
                                contact.setFileUrlPath("");
                                // add returns false for a number already present, so the same
                                // number under one contact or shared by two contacts yields one
                                // entry.
                                if(setPhoneNumbers.add(phone)){
                                    loaded.add(contact);
                                }
                            }
                            cp.close();
                        }
                    }
                    cursor.close();
                    mCProviderClient.release();
                    // getAllContacts does not consult setPhoneNumbers, so a frequent number
                    // appears again in the name-sorted part that follows.
                    getAllContacts();
                } else {
                    cursor.close();
                    mCProviderClient.release();
                }
            }
            catch (Exception ex)
            {

                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {

            getFrequentContacts();
            // A size of zero covers both no frequent contacts and an exception inside
            // getFrequentContacts. If getAllContacts already ran from there and found nothing, it
            // runs a second time.
            if(loaded.size() == 0)
                getAllContacts();
            return null;
        }

        @Override
        protected void onPostExecute(String xml) {

            // Both adapter calls come after the append, so they see the grown list.
            list.addAll(loaded);
            contactListAdapter.notifyDataSetChanged();
            contactListAdapter.filter("");

        }
    }


}
