/*
 * Loads the complaints for the user whose credentials are kept in preferences, shows them in a
 * table built in code, filters that table from a search box, and lets the user file a new
 * complaint. When the view is created and the device is online, callComplaintData sends a SHOW
 * request, fills cList and redraws the table through addHeaders and addData. The Add menu item
 * runs callgetAsset, which fills tlList with the user's devices and only then opens
 * addComplaintDialog. Submitting that dialog copies the form into fields that calladdComplaint
 * sends as an ADD request. Its reply is shown by showComplaintetails, and the list is then
 * reloaded. Offline checks lead to showNetGone, and failed parses end in an alert.
 */
package fragment;

import adapter.SpinCompaintAssetAdapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.dorrinix.tracker.MainActivity;
import com.dorrinix.tracker.MyApplication;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.ComplaintManagerController;
import controller.TrackingController;

import entity.ComplaintModel;
import entity.TrackingModel;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.AES1;
import utility.ConnectionDetection;
import utility.GifImageView;
import utility.PreferenceManagerUtil;
import utility.Util;

/**
 * Implementing View.OnClickListener lets image cells made by getEditImageView pass their clicks to
 * this fragment's onClick.
 */
public class FragmentComplaintManager extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout, kept so onClick can find child views by id.
     */
    View view;
    /**
     * Both fields are set to the same TableLayout in onCreateView, so the header row is child 0
     * and complaint i sits at child i+1.
     */
    TableLayout htl,tl;
    /**
     * Devices from the last callgetAsset response; the spinner adapter wraps this list, so spinner
     * position p maps to tlList.get(p).
     */
    ArrayList<TrackingModel> tlList;
    EditText txtName, txtEmail, txtMobile, txtIssue;
    /**
     * The first four are copied from the form when Submit is pressed, and calladdComplaint reads
     * them later; cDeviceId is set by the spinner's selection listener instead.
     */
    String cName, cEmail, cMobile, cIssue,cDeviceId;
    Spinner spnAsset,spinnerAssetNo;
    ComplaintModel cm;
    /**
     * Complaints from the latest list load, in response order; the search filter and onClick index
     * into it on the assumption that it lines up with the table rows.
     */
    ArrayList<ComplaintModel> cList;
    SpinCompaintAssetAdapter spincAdapter;
    Button btnSubmit;
    GifImageView gifImageView;

    /**
     * Column titles in the same order as the twelve cells addData adds per row; changing one
     * without the other shifts the columns.
     */
    String[] headerList = {
            "Sr No.",
            "Complaint No.",
            "Device Id",
            "Name",
            "Email",
            "Mobile No",
            "Issue",
            "Technician",
            "Support Person",
            "Issue Date",
            "Status",
            "Resolve Date"
    };

    /**
     * Touches a view, so it must run on the UI thread and after onCreateView has assigned
     * gifImageView; before that the field is null.
     */
    public void showProgress(){

        gifImageView.setVisibility(View.VISIBLE);

    }
    /**
     * Called on every error branch of the load and add paths, and by the list load once the table
     * is filled.
     */
    public void hideProgress(){

        gifImageView.setVisibility(View.GONE);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_complaint_manager, container, false);
        // Header and data rows share the same table
         htl = view.findViewById(R.id.table);
        tl = view.findViewById(R.id.table);
        // The title update and the progress setup share this try block, so if the host is not a
        // MainActivity the cast throws and gifImageView stays null.
        try {

            this.view = view;
            ((MainActivity) getActivity()).toolbarTitle.setText("Complaint Manager");
            gifImageView = view.findViewById(R.id.gifImage);
            gifImageView.setGifImageResource(R.drawable.rolling_progress);
            gifImageView.setVisibility(View.GONE);
        }catch (Exception e){

            e.printStackTrace();
        }
        // Both lists exist before any request so callbacks and the search filter never see them
        // null; the load runs only when online, otherwise the no-internet dialog appears and the
        // table stays empty.
        tlList = new ArrayList<>();
        cList = new ArrayList<>();
        // Without this call the fragment's onCreateOptionsMenu is never invoked, and neither the
        // search box nor the Add item appears.
        setHasOptionsMenu(true);
        if (ConnectionDetection.isOnline(getActivity())) {
            try {

                callComplaintData();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        } else {
            showNetGone(getActivity());
        }
        return view;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The add_item menu supplies both items used below: action_search and actionAdd.
        inflater.inflate(R.menu.add_item, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // Built on the action bar's themed context so it takes the toolbar's styling; it replaces
        // whatever action view the menu resource declared.
        SearchView searchbar = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        // With the collapse flag the item shows as an icon that expands into the text field when
        // tapped.
        MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM| MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, searchbar);

        searchbar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Rows are hidden, not removed, so the filter can be undone. The match is
                // case-sensitive: typing "Ra" keeps "Ravi" but hides "ravi". An empty query
                // matches every name because any string contains "", so clearing the box shows
                // every row again.
                if (newText != null) {
                    for(int i = 0; i < cList.size(); i++) {
                        // Both values come from getName, so a row is matched on the complaint's
                        // name alone.
                        String conPName = cList.get(i).getName();
                        String ordNo = cList.get(i).getName();

                        if (conPName.contains(newText) || ordNo.contains(newText)) {
                            // The +1 skips the header row at child 0, which relies on cList order
                            // matching the order addData added the rows.
                            tl.getChildAt(i+1).setVisibility(View.VISIBLE);
                        } else {
                            tl.getChildAt(i+1).setVisibility(View.GONE);
                        }
                    }
                } else {
                    for(int i = 0; i < cList.size(); i++) {
                        tl.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });

        searchbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only actionAdd is handled here; every item, handled or not, still returns the superclass
        // result.
        if (id == R.id.actionAdd) {
            if (ConnectionDetection.isOnline(getActivity())) {
                // On releases before KitKat the Add item does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try {

                        // The dialog is not opened here; callgetAsset opens it after the device
                        // list has arrived and been parsed.
                        callgetAsset();
                    } catch (InvalidKeySpecException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                showNetGone(getActivity());
            }

        }
        return super.onOptionsItemSelected(item);
    }
    public void addComplaintDialog() throws InvalidKeySpecException, NoSuchAlgorithmException {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Widget_Holo);
        dialog.setCancelable(true);
        // Full-screen size with a transparent window background, so only the complaintmanager
        // layout's own drawing shows.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.complaintmanager);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView imgClose = dialog.findViewById(R.id.imgClose);

        // Each opening inflates fresh views, so the form always starts empty and these fields
        // point at the newest dialog.
        txtName = dialog.findViewById(R.id.txtName);
        txtEmail = dialog.findViewById(R.id.txtEmail);
        txtMobile = dialog.findViewById(R.id.txtMobile);
        txtIssue = dialog.findViewById(R.id.txtIssue);
        spinnerAssetNo = dialog.findViewById(R.id.spinnerAssetNo);

        // The adapter wraps tlList itself, so the spinner lists exactly the devices from the last
        // callgetAsset reply.
        spincAdapter = new SpinCompaintAssetAdapter(getActivity(),android.R.layout.simple_spinner_item,tlList);
        spinnerAssetNo.setAdapter(spincAdapter);

        spinnerAssetNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long id) {

                // pos is valid for tlList because the adapter was built over that list; the device
                // code, not the ID field, becomes the complaint's deviceId.
                cDeviceId = tlList.get(pos).getDeviceCode();
                Log.d("CM","=>"+cDeviceId);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        btnSubmit = dialog.findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only surrounding whitespace is removed, so "  Pump  " becomes "Pump"; no field
                // is checked for emptiness, and empty strings are sent as they are.
                cName = txtName.getText().toString().trim();
                cEmail = txtEmail.getText().toString().trim();
                cMobile = txtMobile.getText().toString().trim();
                cIssue = txtIssue.getText().toString().trim();

                // The dialog closes before the request starts, so the typed values survive only in
                // the fields; reopening Add shows an empty form.
                dialog.cancel();
                if (ConnectionDetection.isOnline(getActivity())) {
                    try {
                        calladdComplaint();
                    } catch (InvalidKeySpecException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } else {
                    showNetGone(getActivity());
                }
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
            }
        });
        dialog.show();
    }
    /**
     * Clears the table and adds one bold header row of the first length titles; length must not
     * exceed headers.length. Because htl is the same table as tl, this also drops old complaint
     * rows, so a reload does not duplicate them.
     */
    public void addHeaders(String [] headers , int length){


        htl.removeAllViews();

        TableRow row = new TableRow(getActivity());
        for(int i=0;i<length;i++){

            // Every header cell gets id 0, and its title is uppercased by getTextView.
            row.addView(getTextView(0,headers[i],Color.BLACK,Typeface.BOLD, ContextCompat.getColor(getActivity(), R.color.white)));
        }
        htl.addView(row,getTblLayoutParams());
    }
    private TableLayout.LayoutParams getTblLayoutParams(){
        // Rows span the table's width and are as tall as their tallest cell.
        return new TableLayout.LayoutParams
                (TableLayout.LayoutParams.MATCH_PARENT
                        ,TableLayout.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Builds one table cell. typeface is a style such as Typeface.BOLD applied to the default
     * font. color and bgColor are resolved color values, not resource ids.
     */
    private TextView getTextView(int id, String title, int color, int typeface, int bgColor)
    {
        TextView tv = new TextView(getActivity());
        tv.setId(id);
        // addData builds titles as "" + value, so a null getter result arrives as the text "null";
        // this check, which ignores case, leaves such a cell blank, and a server value of "NULL"
        // is blanked the same way.
        if(title.equalsIgnoreCase("null")){

        }else {
            // Uppercasing uses the default locale, so "pending" is shown as "PENDING".
            tv.setText(title.toUpperCase());
        }
        tv.setTextColor(color);
        // Padding is 40 raw pixels on each side, not density-independent units.
        tv.setPadding(40,40, 40, 40);
        tv.setTypeface(Typeface.DEFAULT,typeface);
        tv.setBackgroundColor(bgColor);

        return tv;
    }
    /**
     * Appends one row per complaint after whatever the table already holds, so callers run
     * addHeaders first to clear it. Row ids start at 0 while the serial column starts at 1: the
     * third complaint gets id 2 and shows "3".
     */
    public void addData(ArrayList<ComplaintModel> complaintList){

        try {

            for(int i=0; i<complaintList.size();i++){

                final ComplaintModel ordL = complaintList.get(i);

                    final TableRow row = new TableRow(getActivity());
                    row.setId(i);

                    // Cells are added in headerList order, and each uses the same black-on-white
                    // colours.
                    row.addView(getTextView(0, "" + (i+1), ContextCompat.getColor(getActivity(),R.color.black), Typeface.NORMAL,
                            ContextCompat.getColor(getActivity(), R.color.white)));
                    row.addView(getTextView(0, "" + ordL.getComplaintNo(), ContextCompat.getColor(getActivity(),R.color.black), Typeface.NORMAL,
                            ContextCompat.getColor(getActivity(), R.color.white)));
                    row.addView(getTextView(0, "" + ordL.getDeviceId(), ContextCompat.getColor(getActivity(),R.color.black), Typeface.NORMAL,
                            ContextCompat.getColor(getActivity(), R.color.white)));
                    row.addView(getTextView(0, "" + ordL.getName(), ContextCompat.getColor(getActivity(),R.color.black), Typeface.NORMAL,
                            ContextCompat.getColor(getActivity(), R.color.white)));
                    row.addView(getTextView(0, "" + ordL.getEmail(), ContextCompat.getColor(getActivity(),R.color.black), Typeface.NORMAL,
                            ContextCompat.getColor(getActivity(), R.color.white)));
                    row.addView(getTextView(0, "" + ordL.getMobileNo(), ContextCompat.getColor(getActivity(),R.color.black), Typeface.NORMAL,
                            ContextCompat.getColor(getActivity(), R.color.white)));
                    row.addView(getTextView(0, "" + ordL.getIssue(), ContextCompat.getColor(getActivity(),R.color.black), Typeface.NORMAL,
                            ContextCompat.getColor(getActivity(), R.color.white)));
                    row.addView(getTextView(0, "" + ordL.getTechnician(), ContextCompat.getColor(getActivity(),R.color.black), Typeface.NORMAL,
                            ContextCompat.getColor(getActivity(), R.color.white)));
                    row.addView(getTextView(0, "" + ordL.getSupportPerson(), ContextCompat.getColor(getActivity(),R.color.black), Typeface.NORMAL,
                            ContextCompat.getColor(getActivity(), R.color.white)));
                    row.addView(getTextView(0, "" + ordL.getIssueDate(), ContextCompat.getColor(getActivity(),R.color.black), Typeface.NORMAL,
                            ContextCompat.getColor(getActivity(), R.color.white)));
                    row.addView(getTextView(0, "" + ordL.getStatus(), ContextCompat.getColor(getActivity(),R.color.black), Typeface.NORMAL,
                            ContextCompat.getColor(getActivity(), R.color.white)));
                    row.addView(getTextView(0, "" + ordL.getResolveDate(), ContextCompat.getColor(getActivity(),R.color.black), Typeface.NORMAL,
                            ContextCompat.getColor(getActivity(), R.color.white)));

                    tl.addView(row,getTblLayoutParams());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Makes an edit-icon cell from R.drawable.edit. Only id and bgColor are applied to the view,
     * and the fragment itself receives the click.
     */
    private ImageView getEditImageView(int id, String title, int color, int typeface, int bgColor) {

        ImageView iv = new ImageView(getActivity());
        iv.setId(id);
        iv.setImageResource(R.drawable.edit);
        iv.setPadding(25,25, 25, 25);
        iv.setBackgroundColor(bgColor);
        iv.setOnClickListener(this);
        return iv;
    }

    /**
     * Builds a SHOW request from stored credentials, sends it through ComplaintManagerController,
     * and on a reply rebuilds cList and the whole table.
     */
    private void callComplaintData() throws InvalidKeySpecException, NoSuchAlgorithmException {
        try {

            // Activity.runOnUiThread runs the block at once when called on the UI thread, as from
            // onCreateView, so cList is empty before the reply is parsed.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stuff that updates the UI

                    cList.clear();
                    showProgress();

                }
            });

        }catch (Exception e){

            e.printStackTrace();
        }

        try{

            JSONObject jsonobj = new JSONObject();
            try {

                // Username and password pass through AES1 encryption; userId is put as stored. The
                // flag SHOW here, against ADD in calladdComplaint, is the only difference between
                // the two requests' common fields.
                String uName = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
                String pass = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());
                String userId = PreferenceManagerUtil.getID(MyApplication.getAppContext());
                jsonobj.put("username", AES1.getInstance().encrypt(uName));
                jsonobj.put("password",AES1.getInstance().encrypt(pass));
                jsonobj.put("userId",userId);
                jsonobj.put("flag","SHOW");


            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Logs the full request body, including the encrypted credentials.
            Log.e("jsonobjComplaintManager",jsonobj.toString());

            final ComplaintManagerController controller = new ComplaintManagerController();
            try {
                controller.callComplaintData(getActivity(),jsonobj, new APICallback1() {
                    @Override
                    public void onSuccess(String result) {

                        // An empty reply is treated as no records.
                        if (!result.equalsIgnoreCase("")) {

                            Log.d("***ComplaintManager","=>"+result);
                            try {
                                JSONObject object = new JSONObject(result);
                                // The reply must be an object with a "values" array, and every
                                // entry must carry all eleven keys. A missing key throws
                                // JSONException, skips the table and shows "No records found.",
                                // while entries parsed before it stay in cList.
                                JSONArray jarray = object.getJSONArray("values");

                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject object1 = jarray.getJSONObject(i);
                                    // A new model per entry keeps the list items distinct even
                                    // though the cm field is reused.
                                    cm = new ComplaintModel();
                                    cm.setComplaintNo(object1.getString("ComplaintNo"));
                                    cm.setDeviceId(object1.getString("DeviceId"));
                                    cm.setName(object1.getString("Name"));
                                    cm.setEmail(object1.getString("Email"));
                                    cm.setMobileNo(object1.getString("MobileNo"));
                                    cm.setIssue(object1.getString("Issue"));
                                    cm.setTechnician(object1.getString("Technician"));
                                    cm.setSupportPerson(object1.getString("SupportPerson"));
                                    cm.setIssueDate(object1.getString("IssueDate"));
                                    cm.setStatus(object1.getString("Status"));
                                    cm.setResolveDate(object1.getString("ResolveDate"));
                                    cList.add(cm);

                                }

                                // Headers are drawn only after parsing succeeds; an empty "values"
                                // array gives a table with just the header row.
                                addHeaders(headerList, headerList.length);

                                if (cList != null) {

                                    addData(cList);
                                }
                                hideProgress();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideProgress();
                                Util.simpleAlertDialog(getActivity(), "Ok", "", "No records found.");
                            }
                        }else {

                            hideProgress();
                            Util.simpleAlertDialog(getActivity(), "Ok", "", "No records found.");

                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
                hideProgress();
                Util.simpleAlertDialog(getActivity(), "Ok", "", "No records found.");
            }
        }catch (Exception e){
            e.printStackTrace();
            hideProgress();
            Util.simpleAlertDialog(getActivity(), "Ok", "", "No records found.");
        }

    }

    /**
     * Sends the form captured on submit as an ADD request, shows the server's reply in a detail
     * dialog and then reloads the list.
     */
    private void calladdComplaint() throws InvalidKeySpecException, NoSuchAlgorithmException {
        try {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stuff that updates the UI

                    showProgress();

                }
            });

        }catch (Exception e){

            e.printStackTrace();
        }

        try{

            JSONObject jsonobj = new JSONObject();
            try {

                String uName = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
                String pass = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());
                String userId = PreferenceManagerUtil.getID(MyApplication.getAppContext());
                jsonobj.put("username", AES1.getInstance().encrypt(uName));
                jsonobj.put("password",AES1.getInstance().encrypt(pass));
                jsonobj.put("userId",userId);
                // Request keys differ from the reply's keys: the mobile number goes out as
                // "phoneNo" but comes back as "MobileNo".
                jsonobj.put("flag","ADD");
                jsonobj.put("deviceId",cDeviceId);
                jsonobj.put("name",cName);
                jsonobj.put("email",cEmail);
                jsonobj.put("phoneNo",cMobile);
                jsonobj.put("issue",cIssue);


            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("jsobComplaintManager",jsonobj.toString());

            final ComplaintManagerController controller = new ComplaintManagerController();
            try {
                controller.callAddComplaint(getActivity(),jsonobj, new APICallback1() {
                    @Override
                    public void onSuccess(String result) {

                        // Unlike the list load, which checks for an empty string, this only checks
                        // for null. An empty result reaches new JSONObject, which throws; the
                        // progress indicator is then hidden and the user told it went wrong.
                        if (result != null) {

                            Log.d("***addComplaint", "=>" + result);
                            try {
                                JSONObject object = new JSONObject(result);
                                JSONArray jarray = object.getJSONArray("values");

                                // These locals hide the form fields of the same names, so parsing
                                // the reply leaves the submitted values untouched.
                                String cNo =null, cName=null, cEmail=null, cMobile=null, cIssue =null;

                                // Each pass overwrites the locals, so the last entry wins: with
                                // two entries the second is shown, and with none every value stays
                                // null and the dialog shows "null".
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject object1 = jarray.getJSONObject(i);

                                    cNo = object1.getString("ComplaintNo");
                                    cName = object1.getString("Name");
                                    cEmail = object1.getString("Email");
                                    cMobile = object1.getString("MobileNo");
                                    cIssue = object1.getString("Issue");


                                }

                                // The success path does not hide the progress view itself; the
                                // reload below shows it again and hides it when the table is
                                // redrawn.
                                showComplaintetails(getActivity(),cNo,cName,cEmail,cMobile,cIssue);

                                if (ConnectionDetection.isOnline(getActivity())) {
                                    try {
                                        // The reload rebuilds the table from scratch, since
                                        // addHeaders clears the shared table first.
                                        callComplaintData();
                                    } catch (InvalidKeySpecException e) {
                                        e.printStackTrace();
                                    } catch (NoSuchAlgorithmException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showNetGone(getActivity());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideProgress();
                                Util.simpleAlertDialog(getActivity(), "Ok", "", getResources().getString(R.string.something_went_wrong));
                            } catch (InvalidKeySpecException e) {
                                e.printStackTrace();
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }
                        }else {

                            hideProgress();
                            Util.simpleAlertDialog(getActivity(), "Ok", "", "No records found.");

                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
                hideProgress();
                Util.simpleAlertDialog(getActivity(), "Ok", "", "No records found.");
            }
        }catch (Exception e){
            e.printStackTrace();
            hideProgress();
            Util.simpleAlertDialog(getActivity(), "Ok", "", "No records found.");
        }

    }

    /**
     * context is used for the clipboard service and the toast, while the dialog itself is built on
     * getActivity().
     */
    public void showComplaintetails(final Context context, final String complaintNo, final String name, final String email, final String mobile, final String issuedata) throws InvalidKeySpecException, NoSuchAlgorithmException {

        try {
            final Dialog detaildialog = new Dialog(getActivity(), R.style.full_screen_dialog);
            detaildialog.setCancelable(true);
            getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            detaildialog.setContentView(R.layout.complaint_detail);
            detaildialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            final ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            final TextView txtcomplaintNo = detaildialog.findViewById(R.id.txtcomplaintNo);
            final TextView txtName = detaildialog.findViewById(R.id.txtName);
            final TextView txtEmail = detaildialog.findViewById(R.id.txtEmail);
            final TextView txtMobile = detaildialog.findViewById(R.id.txtMobile);
            final TextView txtIssueData = detaildialog.findViewById(R.id.txtIssueData);
            final TextView txtcancel = detaildialog.findViewById(R.id.txtcancel);
            final TextView txtCopy = detaildialog.findViewById(R.id.txtCopy);

            // Concatenating with "" turns a null value into the text "null" instead of throwing.
            txtcomplaintNo.setText(""+complaintNo);
            txtName.setText(""+name);
            txtEmail.setText(""+email);
            txtMobile.setText(""+mobile);
            txtIssueData.setText(""+issuedata);
            txtcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    detaildialog.cancel();

                }
            });
            txtCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The clip label is "DriverDetails\n"; the copied text puts the complaint
                    // number and each value on its own line, for example "\tComplaintNo :C12"
                    // followed by "\tName :...".
                    ClipData myClip = ClipData.newPlainText("DriverDetails\n","\tComplaintNo :"+complaintNo+"\n\tName :"+name+ "\nEmail :"+email+"\nMobile No :"+ mobile+"\nIssue Data :"+issuedata);
                    myClipboard.setPrimaryClip(myClip);
                    Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show();
                }
            });
            // Any exception while building the dialog is printed and no dialog is shown.
            detaildialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles clicks from ImageViews only; other views are ignored.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (v instanceof ImageView)
        {
            ImageView iv = (ImageView) view.findViewById(id);

            // The lookup treats the image's id as a 1-based position in cList: id 1 maps to
            // cList.get(0).
            ComplaintModel tr = cList.get(id-1);

        }
    }
    /**
     * Fetches the user's devices for the complaint spinner, sending only the encrypted username
     * and password; no progress view is shown on this path.
     */
    private void callgetAsset() throws InvalidKeySpecException, NoSuchAlgorithmException {
        try {

            JSONObject jsonobj = new JSONObject();
            try {
                String uName = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
                String pass = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());
                // Logs the stored username in readable form, unlike the encrypted value put in the
                // request.
                Log.d("UserName", PreferenceManagerUtil.getUserName(MyApplication.getAppContext()));
                jsonobj.put("username", AES1.getInstance().encrypt(uName));
                jsonobj.put("password",AES1.getInstance().encrypt(pass));

            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("jsonobj",jsonobj.toString());

            final TrackingController controller = new TrackingController();
            try {
                // Devices come from TrackingController, not the complaint controller.
                controller.callGetActivatedDevice(getActivity(),jsonobj, new APICallback1() {
                    @Override
                    public void onSuccess(String result) {

                        // A null reply does nothing: no dialog opens and no message appears.
                        if (result != null) {

                            Log.d("TrackingData","=>"+result);
                            try {
                                // This reply is a top-level array, unlike the complaint list,
                                // which is wrapped in an object under "values".
                                JSONArray ja = new JSONArray(result);

                                // The list is cleared only after the outer array parses, so a
                                // malformed reply leaves the previous devices in place.
                                tlList.clear();

                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    TrackingModel tracklist = new TrackingModel();
                                    tracklist.setVehicleNo(jo.getString("VEHICLENO"));
                                    tracklist.setDriverName(jo.getString("DRIVERNAME"));
                                    tracklist.setDeviceCode(jo.getString("DEVICE_CODE"));
                                    tracklist.setDeivceId(jo.getString("ID"));
                                    tracklist.setGpsDate(jo.getString("GPSDATE"));
                                    tracklist.setGpsTime(jo.getString("GPSTIME"));
                                    // SPEED, IGN and Heading are read as ints; org.json also
                                    // accepts numeric strings here, but any other value throws and
                                    // aborts the loop with tlList partly refilled.
                                    tracklist.setSpeed(jo.getInt("SPEED"));
                                    tracklist.setIGN(jo.getInt("IGN"));
                                    tracklist.setDeviceGroupBy(jo.getString("DEVICE_GROUPBY"));
                                    tracklist.setEventId(jo.getString("EVENTID"));
                                    tracklist.setCumDistance(jo.getString("CUM_DISTANCE"));
                                    tracklist.setAi1(jo.getString("AI1"));
                                    tracklist.setContractRenewalDate(jo.getString("ContractRenewalDate"));
                                    tracklist.setLat(jo.getString("lat"));
                                    tracklist.setLon(jo.getString("long"));
                                    tracklist.setTemp(jo.getString("Temp"));
                                    tracklist.setGroupId(jo.getString("groupid"));
                                    tracklist.setExpiryDay(jo.getString("ExpiryDay"));
                                    tracklist.setDistance(jo.getString("distance"));
                                    tracklist.setEventName(jo.getString("EventName"));
                                    tracklist.setIslbs(jo.getString("ISLBS"));
                                    tracklist.setImageType(jo.getString("ImageType"));
                                    tracklist.setMobileNo(jo.getString("MobileNo"));
                                    tracklist.setHeading(jo.getInt("Heading"));
                                    tracklist.setStatusTime(jo.getString("statustime"));
                                    tracklist.setLink(jo.getString("Link"));
                                    tracklist.setLocation(jo.getString("LOCATION"));

                                    tlList.add(tracklist);
                                }

                                // The complaint dialog opens only after the asset list has been
                                // parsed, so the spinner is never built over a stale or
                                // half-filled list. Any JSON error above skips the dialog
                                // and says something went wrong.
                                addComplaintDialog();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // JSON failures show the something-went-wrong alert and skip the
                                // dialog.
                                Util.simpleAlertDialog(getActivity(), "Ok", "", getResources().getString(R.string.something_went_wrong));
                            } catch (InvalidKeySpecException e) {
                                e.printStackTrace();
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts to the UI thread so it can be called from any thread; the alert is themed through
     * AlertDialogCustom on the given context.
     */
    public void showNetGone(final Context context){

        try{
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stuff that updates the UI

                    LayoutInflater li = LayoutInflater.from(context);
                    View promptsView = li.inflate(R.layout.no_internet_dialog, null);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
                    alertDialogBuilder.setTitle(getResources().getString(R.string.no_internet));
                    alertDialogBuilder.setMessage(getResources().getString(R.string.turn_on_inteernet));
                    alertDialogBuilder.setIcon(R.mipmap.img_no_internet);
                    // The Ok button only closes the alert; nothing is retried.
                    alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // show it
                    alertDialog.show();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
