/*
 * Lists the account's vehicle assets in a wide grid and lets the user edit one record at a time.
 * On creation the fragment reads the stored device code and, when online, posts a SHOW request
 * through AssetmanagerController; the JSON reply is parsed into asmList, then addHeaders and
 * addData rebuild the TableLayout with one row per record. Each row's edit icon carries its
 * 1-based position as its view id, so onClick maps a tap back to the asmList entry and opens an
 * edit dialog. Submit copies the dialog's fields into this fragment's string fields and posts an
 * EDIT request, and a successful reply replaces the fragment with a fresh instance, which loads
 * the data again. The search box hides or shows rows by matching driver name or vehicle number
 * against the text typed so far.
 */
package fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorrinix.tracker.MainActivity;
import com.dorrinix.tracker.MyApplication;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.AssetmanagerController;

import entity.AssetManagerModel;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Calendar;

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
 * Implementing View.OnClickListener lets every edit icon built by getEditImageView share this
 * fragment as its listener, so one onClick handles taps from all rows.
 */
public class FragmentAssetsManager extends Fragment implements View.OnClickListener {
    View view;
    TableLayout tl,tlHeader;
    /**
     * Holds 24 labels whose order matches the cells addData adds to each row: the edit icon, the
     * serial number, then 22 data cells. Adding or moving a label without changing addData in step
     * shifts every column after it; addHeaders is also passed the count 24 explicitly.
     */
    String[] headerList = {"Action","Sr No.","Device Code","Asset No.","Driver Name","Type","Mobile No",
            "Asset Group","Allotment Date","Expiry Date","Engin No.","Chasis No.","Fitness Date","Gatta Copy Tax Date","Insurance Date",
            "Local Permit Date","Model No","NP Permit Date","Over Speed","Over Idle","Over Stop","Pollution Date","RC Date","RC Tax Date"};
    GifImageView gifImageView;
    /**
     * The Submit handler in showEditRecordDialog writes the edited values here and
     * callEditAssetmanagerData reads them, so these fields carry the form between the two calls.
     * Most start as "0", while RCTaxDate starts as null.
     */
    String VehicleNo="0",AssetNo="0",DriverName="0",Type="0",MobileNo="0",AssetGroup="0",AllotmentDate="0",ExpiryDate="0",EnginNo="0",ChasisNo="0",
    FitnessDate="0",gattaCopyTaxDate="0",InsuranceDate="0",LocalPermitDate="0",ModelNo="0",NPPermitDate="0",OverSpeed="0",OverIdeal="0",OverStop="0",PollutionDate="0",RCDate="0",RCTaxDate;

    /**
     * Keeps the last no-internet dialog so hideNetGone can cancel it; isDialogShowing turns true
     * when showNetGone runs and false when its Ok button is pressed.
     */
    AlertDialog alertDialog;
    boolean isDialogShowing = false;

    Button btnSubmit;
    /**
     * These view references point into the most recently opened edit dialog, because
     * showEditRecordDialog assigns them each time it builds one.
     */
    EditText txtAssetNo, txtDriverName, txtMobileNo, txtEngineNo, txtGattCPDate, txtRcDate, txtRcTaxDate, txtModelNo;
    EditText txtAssetGroup, txtOverSpeed, txtOverStop, txtOverIdeal, txtChasisNo;
    /**
     * Records in table order: entry i is drawn as table child i + 1, under the header row, and its
     * edit icon has id i + 1.
     */
    ArrayList<AssetManagerModel> asmList;
    ArrayList<AssetManagerModel> asmListCopy;
    /**
     * Reused by the parse loop, which creates a new model on each pass before adding it, so every
     * list entry is a separate object.
     */
    AssetManagerModel asm;
    LinearLayout lnInsurancedate, lnFitnessDate, lnNppDate, lnLPPDate, lnPpDate;
    TextView txtInsuranceDate, txtFitnessDate, txtNppDate, txtLPPDate, txtPpDate;
    /**
     * Set by datePickerDialog and read by that dialog's OK handler, so it refers to the picker in
     * the latest custom date dialog.
     */
    DatePicker dtStartDate;

    /**
     * Read from preferences in onCreateView and sent as userId in both the SHOW and the EDIT
     * request.
     */
    String device_code,searchValue;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // This local view shadows the field of the same name until it is stored in the field
        // below.
        final View view = inflater.inflate(R.layout.fragment_assets_manager, container, false);

        // Without this call the fragment would not take part in the options menu, and
        // onCreateOptionsMenu, which adds the search box, would not run.
        setHasOptionsMenu(true);
        // Any exception here, for example a host activity that is not a MainActivity, is only
        // logged, so the view is still returned.
        try {
            ((MainActivity) getActivity()).toolbarTitle.setText("Asset Manager");
            gifImageView = (GifImageView) view.findViewById(R.id.gifImage);
            gifImageView.setGifImageResource(R.drawable.rolling_progress);
            // The spinner stays hidden until showProgress runs when a request starts.
            gifImageView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both lists are created before any request is sent, so the reply callback has a list to
        // append to.
        asmList = new ArrayList<>();
        asmListCopy = new ArrayList<>();
        // Stored so addHeaders, addData and the other handlers can find the table and views after
        // this method returns.
        this.view = view;

        try {
            // getID declares the two checked exceptions caught below. When it returns null no
            // request is sent and the table stays empty, with no message.
            device_code = PreferenceManagerUtil.getID(getActivity());

            if (device_code != null) {
                // When offline, only the no-internet dialog is shown; nothing sends the request
                // later, so the grid stays empty until the fragment is created again.
                if (ConnectionDetection.isOnline(getActivity())) {
                    callAssetmanagerData();
                } else {
                    showNetGone(getActivity());
                }
            }
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops any items already in the menu before this fragment's menu resource
        // is inflated, so entries are not doubled.
        menu.clear();
        inflater.inflate(R.menu.menu, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        // Building the SearchView with the action bar's themed context gives it the toolbar's
        // styling rather than the fragment's.
        final SearchView searchView = new SearchView(((MainActivity)getActivity()).getSupportActionBar().getThemedContext());
        searchView.setQueryHint("Search with Vehicle Number");
        // With the collapse-action-view flag the item shows as an icon that expands into the
        // search field when tapped.
        MenuItemCompat.setShowAsAction(myActionMenuItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(myActionMenuItem, searchView);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens on each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // contains is case sensitive and matches either driver name or vehicle number,
                // although the hint mentions only vehicle number. Typing "MH1" keeps a row whose
                // vehicle number is "MH12" but hides it for "mh1". An empty query matches every
                // row, since any string contains "", so clearing the box shows all rows again.
                if (newText != null) {
                    for (int i=0; i<asmList.size(); i++){
                        String driverName = asmList.get(i).getDriverName();
                        String vehNumber = asmList.get(i).getVehicleNo();

                        // Row 0 of the table is the header, so data rows start at index 1
                        if (!driverName.contains(newText) && !vehNumber.contains(newText)){
                            View child = tl.getChildAt(i + 1);
                            child.setVisibility(View.GONE);
                        }else {
                            View child = tl.getChildAt(i + 1);
                            child.setVisibility(View.VISIBLE);
                        }

                    }
                }else {
                    for (int i=0; i<asmList.size(); i++) {
                        View child = tl.getChildAt(i);
                        child.setVisibility(View.VISIBLE);
                    }
                }
                // Returning true marks the text change as handled by this listener.
                return true;

            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    //Add Header
    public void addHeaders(String[] headerListaray, int headerLength) {
        // This local tl shadows the field. removeAllViews drops the old header and data rows, so
        // addHeaders must run before addData; called the other way round, it would erase the rows
        // just drawn.
        TableLayout tl = (TableLayout) view.findViewById(R.id.table);
        tl.removeAllViews();
        TableRow tr = new TableRow(getActivity());

        // headerLength must not exceed the array length or the loop throws
        // ArrayIndexOutOfBoundsException; the fetch callback passes 24, the array's full size.
        for(int i=0; i<headerLength; i++) {
            // Header cells get black bold text on the white color resource and go through the same
            // getTextView as data cells, so they share its padding and upper-casing.
            tr.addView(getTextView(0, headerListaray[i], Color.BLACK, Typeface.BOLD, ContextCompat.getColor(getActivity(), R.color.white)));
            Log.d("FRP","Header=>"+headerListaray[i]);
        }

        tl.addView(tr, getTblLayoutParams());
    }

    /**
     * addHeaders passes Typeface.BOLD as the typeface style, and data cells pass 0 there for
     * normal weight.
     */
    private TextView getTextView(int id, String title, int color, int typeface, int bgColor) {
        TextView tv = new TextView(getActivity());
        tv.setId(id);
        // A literal "null" in any letter case leaves the cell blank instead of showing the word;
        // any other title is shown upper-cased, so "abc" appears as "ABC".
        if (!title.equalsIgnoreCase("null")) {
            tv.setText(title.toUpperCase());
            Log.d("FRP","title=>"+title);

        }
        tv.setTextColor(color);
        // Every header and data cell gets the same 40-pixel padding on all sides, which sets the
        // spacing of the whole grid.
        tv.setPadding(40,40,40,40);
        // The typeface argument is a style constant: addHeaders passes Typeface.BOLD and data
        // cells pass 0.
        tv.setTypeface(Typeface.DEFAULT, typeface);
        tv.setBackgroundColor(bgColor);
        return tv;
    }

    /**
     * Appends one row per record to the table without clearing it first, so it relies on
     * addHeaders having cleared the table just before. Any exception is only logged and ends the
     * loop, leaving the rows added so far on screen.
     */
    public void addData(ArrayList<AssetManagerModel> asmList){
        try {
            // Assigning the field, not a local, lets the search listener later reach these rows
            // through tl.getChildAt.
            tl = view.findViewById(R.id.table);

            for (int i=0; i<asmList.size();i++){
                // counter is 1-based and serves both as the Sr No. text and as the edit icon's id;
                // onClick subtracts 1 to get back to the list index, so the third row's icon has
                // id 3 and maps to asmList.get(2).
                int counter = i+1;
                AssetManagerModel asm = asmList.get(i);
                final TableRow tr = new TableRow(getActivity());
                // The row itself gets the 0-based index, which differs from its icon's 1-based id.
                tr.setId(i);
                // getEditImageView uses only the id and the background color from these arguments;
                // the title, text color and typeface values are not applied.
                tr.addView(getEditImageView(counter,"",Color.WHITE, ContextCompat.getColor(getActivity(), R.color.black), ContextCompat.getColor(getActivity(), R.color.white)));
                //Add Row String with Background Color
                tr.addView(getTextView(0,""+counter,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));


                String deviceNo = asm.getDeviceId(); String deviceNumber;
                // A value that is empty, a single space or the text "null" (any case) is shown as
                // "NA". For example " " becomes "NA", while a value of two spaces is shown
                // unchanged. The same rule is repeated for each field below.
                if (deviceNo.equalsIgnoreCase("")||deviceNo.equalsIgnoreCase(" ")||deviceNo.equalsIgnoreCase("null")||deviceNo==null) {
                    deviceNumber = "NA";
                } else {
                    deviceNumber = ""+asm.getDeviceId();
                }

                String vehNo = asm.getVehicleNo(); String vehNumber;
                if (vehNo.equalsIgnoreCase("")||vehNo.equalsIgnoreCase(" ")||vehNo.equalsIgnoreCase("null")||vehNo==null) {
                    vehNumber = "NA";
                } else {
                    vehNumber = ""+asm.getVehicleNo();
                }

                String drivName = asm.getDriverName(); String drivNumber;
                if (drivName.equalsIgnoreCase("")||drivName.equalsIgnoreCase(" ")||drivName.equalsIgnoreCase("null")||drivName==null) {
                    drivNumber = "NA";
                } else {
                    drivNumber = ""+asm.getDriverName();
                }

                String MobNo = asm.getMobileNo(); String MobNumber;
                if (MobNo.equalsIgnoreCase("")||MobNo.equalsIgnoreCase(" ")||MobNo.equalsIgnoreCase(" ")||MobNo.equalsIgnoreCase("null")||MobNo==null) {
                    MobNumber = "NA";
                } else {
                    MobNumber = asm.getMobileNo();
                }

                String allotDate = asm.getAllotmentDate(); String allDate;
                if (allotDate.equalsIgnoreCase("")||allotDate.equalsIgnoreCase(" ")||allotDate.equalsIgnoreCase("null")||allotDate==null) {
                    allDate = "NA";
                } else {
                    allDate = asm.getAllotmentDate();
                }

                String expDate = asm.getExpiryDate(); String exDate;
                if (expDate.equalsIgnoreCase("")||expDate.equalsIgnoreCase(" ")||expDate.equalsIgnoreCase("null")||expDate==null) {
                    exDate = "NA";
                } else {
                    exDate = asm.getExpiryDate();
                }

                String egNo = asm.getEngineNo(); String egNum;
                if (egNo.equalsIgnoreCase("")||egNo.equalsIgnoreCase(" ")||egNo.equalsIgnoreCase("null")||egNo==null) {
                    egNum = "NA";
                } else {
                    egNum = asm.getEngineNo();
                }

                String chNo = asm.getChasisNo(); String chNum;
                if (chNo.equalsIgnoreCase("")||chNo.equalsIgnoreCase(" ")||chNo.equalsIgnoreCase("null")||chNo==null) {
                    chNum = "NA";
                } else {
                    chNum = asm.getChasisNo();
                }

                String ftDate = asm.getFitnessDate(); String ftTaxDate;
                if (ftDate.equalsIgnoreCase("")||ftDate.equalsIgnoreCase(" ")||ftDate.equalsIgnoreCase("null")||ftDate==null) {
                    ftTaxDate = "NA";
                } else {
                    ftTaxDate = asm.getFitnessDate();
                }

                String gcPtaxDate = asm.getGattaCopyTaxDate(); String gcTaxDate;
                if (gcPtaxDate.equalsIgnoreCase("")||gcPtaxDate.equalsIgnoreCase(" ")||gcPtaxDate.equalsIgnoreCase("null")||gcPtaxDate==null) {
                    gcTaxDate = "NA";
                } else {
                    gcTaxDate = asm.getGattaCopyTaxDate();
                }

                String inDate = asm.getInsuranceDate(); String inTaxDate;
                if (inDate.equalsIgnoreCase("")||inDate.equalsIgnoreCase(" ")||inDate.equalsIgnoreCase("null")||inDate==null) {
                    inTaxDate = "NA";
                } else {
                    inTaxDate = asm.getInsuranceDate();
                }

                String lpDate = asm.getLocalPermitDate(); String lpTaxDate;
                if (lpDate.equalsIgnoreCase("")||lpDate.equalsIgnoreCase(" ")||lpDate.equalsIgnoreCase("null")||lpDate==null) {
                    lpTaxDate = "NA";
                } else {
                    lpTaxDate = asm.getLocalPermitDate();
                }

                String modNo = asm.getModelNumber(); String modNum;
                if (modNo.equalsIgnoreCase("")||modNo.equalsIgnoreCase(" ")||modNo.equalsIgnoreCase("null")||modNo==null) {
                    modNum = "NA";
                } else {
                    modNum = asm.getModelNumber();
                }

                String npDate = asm.getNPPermitDate(); String npTaxDate;
                if (npDate.equalsIgnoreCase("")||npDate.equalsIgnoreCase(" ")||npDate.equalsIgnoreCase("null")||npDate==null) {
                    npTaxDate = "NA";
                } else {
                    npTaxDate = asm.getNPPermitDate();
                }

                String ovSpeed = asm.getOSpeed(); String ovsTaxDate;
                if (ovSpeed.equalsIgnoreCase("")||ovSpeed.equalsIgnoreCase(" ")||ovSpeed.equalsIgnoreCase("null")||ovSpeed==null) {
                    ovsTaxDate = "NA";
                } else {
                    ovsTaxDate = asm.getOSpeed();
                }

                String ovIdle = asm.getOverIdle(); String ovIdleTaxDate;
                if (ovIdle.equalsIgnoreCase("")||ovIdle.equalsIgnoreCase(" ")||ovIdle.equalsIgnoreCase("null")||ovIdle==null) {
                    ovIdleTaxDate = "NA";
                } else {
                    ovIdleTaxDate = asm.getOverIdle();
                }

                String polDate = asm.getPollutionDate(); String polTaxDate;
                if (polDate.equalsIgnoreCase("")||polDate.equalsIgnoreCase(" ")||polDate.equalsIgnoreCase("null")||polDate==null) {
                    polTaxDate = "NA";
                } else {
                    polTaxDate = asm.getPollutionDate();
                }

                String rcDate = asm.getRCDate(); String rcTaxDate;
                if (rcDate.equalsIgnoreCase("")||rcDate.equalsIgnoreCase(" ")||rcDate.equalsIgnoreCase("null")||rcDate==null) {
                    rcTaxDate = "NA";
                } else {
                    rcTaxDate = asm.getRCDate();
                }

                String rcTDate = asm.getRCTaxDate(); String rcTaxxDate;
                if (rcTDate.equalsIgnoreCase("")||rcTDate.equalsIgnoreCase(" ")||rcTDate.equalsIgnoreCase("null")||rcTDate==null) {
                    rcTaxxDate = "NA";
                } else {
                    rcTaxxDate = asm.getRCTaxDate();
                }

                // The order of these 22 cells must match headerList from "Device Code" to "RC Tax
                // Date". The Type, Asset Group and Over Stop columns are filled with a constant
                // "NA" here, not taken from the record.
                tr.addView(getTextView(0,deviceNumber, ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                tr.addView(getTextView(0,vehNumber,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                tr.addView(getTextView(0,drivNumber,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                // Constant "NA" for the Type column.
                tr.addView(getTextView(0,"NA",ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                tr.addView(getTextView(0,MobNumber,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                // Constant "NA" for the Asset Group column, even though the edit dialog shows the
                // record's vehicle group.
                tr.addView(getTextView(0,"NA",ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                tr.addView(getTextView(0,allDate,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                tr.addView(getTextView(0,exDate,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                tr.addView(getTextView(0,egNum,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                tr.addView(getTextView(0,chNum,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                tr.addView(getTextView(0,ftTaxDate,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                tr.addView(getTextView(0,gcTaxDate,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                tr.addView(getTextView(0,inTaxDate,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                tr.addView(getTextView(0,lpTaxDate,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                tr.addView(getTextView(0,modNum,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                tr.addView(getTextView(0,npTaxDate,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                tr.addView(getTextView(0,ovsTaxDate,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                tr.addView(getTextView(0,ovIdleTaxDate,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                // Constant "NA" for the Over Stop column; the edit dialog shows OverStop1 for the
                // same record.
                tr.addView(getTextView(0,"NA",ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                tr.addView(getTextView(0,polTaxDate,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                tr.addView(getTextView(0,rcTaxDate,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));
                tr.addView(getTextView(0,rcTaxxDate,ContextCompat.getColor(getActivity(), R.color.black), 0, ContextCompat.getColor(getActivity(), R.color.white)));

                // Each row fills the table's width and wraps its height, using the same parameters
                // as the header row.
                tl.addView(tr, getTblLayoutParams());
            }

        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the edit icon. Its id is the row's 1-based counter and its click listener is this
     * fragment, which is how a tap reaches onClick with a usable id.
     */
    private ImageView getEditImageView(int id, String title, int color, int typeface, int bgColor) {
        ImageView tv = new ImageView(getActivity());
        tv.setId(id);
        tv.setImageResource(R.mipmap.edit);
        tv.setPadding(25,25,25,25);
        tv.setBackgroundColor(bgColor);
        tv.setOnClickListener(this);
        return tv;
    }

    /**
     * Builds an icon like getEditImageView but with a different drawable and the 40-pixel padding
     * of the text cells. Because it also registers this fragment, onClick would read its id in the
     * same way as an edit icon's id.
     */
    private ImageView getViewImageView(int id, String title, int color, int typeface, int bgColor) {
        ImageView tv = new ImageView(getActivity());
        tv.setId(id);
        tv.setImageResource(R.mipmap.black_filter);
        tv.setPadding(40,40,40,40);
        tv.setBackgroundColor(bgColor);
        tv.setOnClickListener(this);
        return tv;
    }


    /**
     * A new parameters object is made on each call: full width, height wrapped to content.
     */
    private TableLayout.LayoutParams getTblLayoutParams() {
        return new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onClick(View view) {
        // For an edit icon this id is the 1-based counter set in addData.
        final int id = view.getId();

        // The instanceof check lets only icons through, since icons are the views in this file
        // registered with this listener.
        if (view instanceof ImageView) {
            final ImageView tvlname = (ImageView) this.view.findViewById(id);
            // Edit icons carry the 1-based row number as their id
            final AssetManagerModel asm = asmList.get(id-1);

            try {
                // Checked exceptions from the dialog are only logged, so a failed build leaves the
                // screen unchanged.
                showEditRecordDialog(asm);
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Builds a full-screen edit dialog prefilled from the record, wires date pickers for five date
     * rows, and on Submit copies every field into the fragment's string fields before posting the
     * edit. Apart from the two declared checked exceptions, any failure while building is caught
     * and logged at the end.
     */
    public void showEditRecordDialog(final AssetManagerModel asm) throws InvalidKeySpecException, NoSuchAlgorithmException {

        try {

            // Cancelable, so the back key closes the dialog without sending anything, the same as
            // the close icon.
            final Dialog dialog = new Dialog(getActivity(), android.R.style.Widget_Holo);
            dialog.setCancelable(true);
            // The MATCH_PARENT size is applied to the hosting activity's window; the dialog's own
            // window gets only a transparent background below, so the layout's own background
            // shows through.
            getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.setContentView(R.layout.assetmanager_edit);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);

            lnInsurancedate = (LinearLayout) dialog.findViewById(R.id.lnInsurancedate);
            lnFitnessDate = (LinearLayout) dialog.findViewById(R.id.lnFitnessDate);
            lnNppDate = (LinearLayout) dialog.findViewById(R.id.lnNppDate);
            lnLPPDate = (LinearLayout) dialog.findViewById(R.id.lnLPPDate);
            lnPpDate = (LinearLayout) dialog.findViewById(R.id.lnPpDate);

            txtAssetNo = (EditText) dialog.findViewById(R.id.txtAssetNo);
            txtDriverName = (EditText) dialog.findViewById(R.id.txtDriverName);
            txtMobileNo = (EditText) dialog.findViewById(R.id.txtMobileNo);
            txtAssetGroup = (EditText) dialog.findViewById(R.id.txtAssetGroup);
            txtOverSpeed = (EditText) dialog.findViewById(R.id.txtOverSpeed);
            txtOverStop = (EditText) dialog.findViewById(R.id.txtOverStop);
            txtOverIdeal = (EditText) dialog.findViewById(R.id.txtOverIdeal);
            txtModelNo = (EditText) dialog.findViewById(R.id.txtModelNo);
            txtInsuranceDate = (TextView) dialog.findViewById(R.id.txtInsuranceDate);
            txtFitnessDate = (TextView) dialog.findViewById(R.id.txtFitnessDate);
            txtNppDate = (TextView) dialog.findViewById(R.id.txtNppDate);
            txtLPPDate = (TextView) dialog.findViewById(R.id.txtLPPDate);
            txtPpDate = (TextView) dialog.findViewById(R.id.txtPpDate);
            txtChasisNo= (EditText) dialog.findViewById(R.id.txtChasisNo);
            txtEngineNo= (EditText) dialog.findViewById(R.id.txtEngineNo);
            txtRcTaxDate= (EditText) dialog.findViewById(R.id.txtRcTaxDate);
            txtGattCPDate= (EditText) dialog.findViewById(R.id.txtGattCPDate);
            txtRcDate= (EditText) dialog.findViewById(R.id.txtRcDate);


            btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);


            // Prefixing with "" turns a null getter result into the text "null". These boxes show
            // the raw stored values, so a value the table shows as "NA" can appear here as an
            // empty box or as "null".
            txtAssetNo.setText(""+asm.getVehicleNo());
            txtDriverName.setText(""+asm.getDriverName());
            txtMobileNo.setText(""+asm.getMobileNo());
            txtAssetGroup.setText(""+asm.getVehicleGroup());
            txtOverSpeed.setText(""+asm.getOSpeed());
            // Only the first of the record's three over-stop values can be edited here.
            txtOverStop.setText(""+asm.getOverStop1());
            txtOverIdeal.setText(""+asm.getOverIdle());
            txtModelNo.setText(""+asm.getModelNumber());
            txtInsuranceDate.setText(""+asm.getInsuranceDate());
            txtFitnessDate.setText(""+asm.getFitnessDate());
            txtNppDate.setText(""+asm.getNPPermitDate());
            txtLPPDate.setText(""+asm.getLocalPermitDate());
            txtPpDate.setText(""+asm.getPollutionDate());
            txtChasisNo.setText(""+asm.getChasisNo());
            txtEngineNo.setText(""+asm.getEngineNo());
            txtRcTaxDate.setText(""+asm.getRCTaxDate());
            txtGattCPDate.setText(""+asm.getGattaCopyTaxDate());
            txtRcDate.setText(""+asm.getRCDate());

            // Debug log of the over-idle value just placed in the dialog.
            Log.d("AssetManager","OverIdeal=>"+txtOverIdeal.getText());


            txtInsuranceDate = (TextView) dialog.findViewById(R.id.txtInsuranceDate);
            txtFitnessDate = (TextView) dialog.findViewById(R.id.txtFitnessDate);
            txtNppDate = (TextView) dialog.findViewById(R.id.txtNppDate);
            txtLPPDate = (TextView) dialog.findViewById(R.id.txtLPPDate);
            txtPpDate = (TextView) dialog.findViewById(R.id.txtPpDate);

            // Tapping a date row opens a picker. From Android N (API 24) up it uses the custom
            // picker in datePickerDialog; on older versions it uses the platform DatePickerDialog
            // seeded with today's date. Both write day/month/year without zero padding, so day 5
            // with month index 2 and year Y becomes "5/3/Y".
            lnInsurancedate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        datePickerDialog(txtInsuranceDate);
                    } else {
                        Calendar mcurrentDate = Calendar.getInstance();
                        int mYear = mcurrentDate.get(Calendar.YEAR);
                        // Calendar.MONTH is 0-based (January is 0), which is why the month is
                        // raised by 1 when the text is written.
                        int mMonth = mcurrentDate.get(Calendar.MONTH);
                        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                                txtInsuranceDate.setText(selectedday+"/" + (selectedmonth + 1) + "/" + selectedyear);
                            }
                        }, mYear, mMonth, mDay);
                        mDatePicker.show();
                    }

                }
            });

            // The same picker choice as the insurance row, writing into the fitness date text.
            lnFitnessDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        datePickerDialog(txtFitnessDate);
                    } else {
                        Calendar mcurrentDate = Calendar.getInstance();
                        int mYear = mcurrentDate.get(Calendar.YEAR);
                        int mMonth = mcurrentDate.get(Calendar.MONTH);
                        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                                txtFitnessDate.setText(selectedday+"/" + (selectedmonth + 1) + "/" + selectedyear);

                            }
                        }, mYear, mMonth, mDay);
                        mDatePicker.show();
                    }
                }
            });

            // The same picker choice, writing into the NP permit date text.
            lnNppDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        datePickerDialog(txtNppDate);
                    } else {
                        Calendar mcurrentDate = Calendar.getInstance();
                        int mYear = mcurrentDate.get(Calendar.YEAR);
                        int mMonth = mcurrentDate.get(Calendar.MONTH);
                        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                                txtNppDate.setText(selectedday+"/" + (selectedmonth + 1) + "/" + selectedyear);
                            }
                        }, mYear, mMonth, mDay);
                        mDatePicker.show();
                    }
                }
            });

            // The same picker choice, writing into the local permit date text.
            lnLPPDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        datePickerDialog(txtLPPDate);
                    } else {
                        Calendar mcurrentDate = Calendar.getInstance();
                        int mYear = mcurrentDate.get(Calendar.YEAR);
                        int mMonth = mcurrentDate.get(Calendar.MONTH);
                        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                                txtLPPDate.setText(selectedday+"/" + (selectedmonth + 1) + "/" + selectedyear);

                            }
                        }, mYear, mMonth, mDay);
                        mDatePicker.show();
                    }
                }
            });

            // The same picker choice, writing into the pollution date text.
            lnPpDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        datePickerDialog(txtPpDate);
                    } else {
                        Calendar mcurrentDate = Calendar.getInstance();
                        int mYear = mcurrentDate.get(Calendar.YEAR);
                        int mMonth = mcurrentDate.get(Calendar.MONTH);
                        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                                txtPpDate.setText(selectedday+"/" + (selectedmonth + 1) + "/" + selectedyear);

                            }
                        }, mYear, mMonth, mDay);
                        mDatePicker.show();
                    }
                }
            });

            // Reads every editable field into the fragment's string fields, then starts the edit
            // request, which reads them back. OverIdeal and PollutionDate are taken without trim,
            // so spaces around them reach the request unchanged.
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AssetNo = txtAssetNo.getText().toString().trim();
                    DriverName = txtDriverName.getText().toString().trim();
                    MobileNo = txtMobileNo.getText().toString().trim();
                    AssetGroup = txtAssetGroup.getText().toString().trim();
                    EnginNo = txtEngineNo.getText().toString().trim();
                    ChasisNo = txtChasisNo.getText().toString().trim();
                    FitnessDate = txtFitnessDate.getText().toString().trim();
                    gattaCopyTaxDate = txtGattCPDate.getText().toString().trim();
                    InsuranceDate = txtInsuranceDate.getText().toString().trim();
                    LocalPermitDate = txtLPPDate.getText().toString().trim();
                    ModelNo = txtModelNo.getText().toString().trim();
                    NPPermitDate = txtNppDate.getText().toString().trim();
                    OverSpeed = txtOverSpeed.getText().toString().trim();
                    OverIdeal = txtOverIdeal.getText().toString();
                    OverStop = txtOverStop.getText().toString().trim();
                    PollutionDate = txtPpDate.getText().toString();
                    RCDate = txtRcDate.getText().toString().trim();
                    RCTaxDate = txtRcTaxDate.getText().toString().trim();


                    try {
                        // When offline, the no-internet dialog is shown and no request is sent,
                        // but the edit dialog still closes below, so the typed values are lost
                        // from view.
                        if (ConnectionDetection.isOnline(getActivity())) {
                            callEditAssetmanagerData(asm);
                        } else {
                            showNetGone(getActivity());
                        }
                    } catch (InvalidKeySpecException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    // The dialog closes right after the request starts; the result is reported
                    // later by the edit callback.
                    dialog.cancel();

                }
            });


            // Closing by this icon discards the edits and sends nothing.
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });


            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a custom dialog holding a DatePicker; OK writes the picked date into txtView as
     * day/month/year and closes, while Cancel closes and leaves the text unchanged. Because the
     * picker reference lives in the dtStartDate field, each call replaces it before its dialog is
     * shown.
     */
    public void datePickerDialog(final TextView txtView) {

        final Dialog strDTPDialog = new Dialog(getActivity());
        strDTPDialog.setContentView(R.layout.start_dtp);
        dtStartDate = (DatePicker) strDTPDialog
                .findViewById(R.id.strDTPDialog);
        TextView txtCancel = (TextView) strDTPDialog
                .findViewById(R.id.txtCancel);
        TextView txtOK = (TextView) strDTPDialog.findViewById(R.id.txtOK);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                strDTPDialog.cancel();
            }
        });

        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                String txtDay = "";
                String txtMonth = "";
                int day = dtStartDate.getDayOfMonth();
                txtDay += day + "/";
                // DatePicker.getMonth is 0-based, so 1 is added: month index 0 is written as "1".
                int month = dtStartDate.getMonth() + 1;
                txtMonth += month + "/";

                int year = dtStartDate.getYear();
                txtView.setText(txtDay + txtMonth + year);
                strDTPDialog.cancel();
            }
        });
        strDTPDialog.show();
    }

    /**
     * Shows the spinner, builds a SHOW request carrying the device code and the stored credentials
     * encrypted with AES1, and hands it to the controller. The callback parses the reply into
     * asmList and redraws the grid, or shows an alert. A crypto or JSON failure while building the
     * request is only logged, and the request is still sent with whatever keys were put before
     * that failure.
     */
    private void callAssetmanagerData() throws InvalidKeySpecException, NoSuchAlgorithmException {

        try {
            // runOnUiThread runs the Runnable at once when already on the UI thread and posts it
            // otherwise, so the spinner can be shown from either thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject jsonobj = new JSONObject();
        try {

            // Credentials are read through the application context, not the activity.
            String username = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
            String password = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());

            jsonobj.put("userId", device_code);
            jsonobj.put("username", AES1.getInstance().encrypt(username));
            jsonobj.put("password", AES1.getInstance().encrypt(password));
            // The "SHOW" flag selects the list call; callEditAssetmanagerData sends "EDIT" with
            // the same three leading keys.
            jsonobj.put("flag", "SHOW");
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

        // A new controller is created for each request; no state is kept between calls.
        AssetmanagerController controller = new AssetmanagerController();

        try {
            // The reply arrives as a string in onSuccess; if callAssetManager itself throws
            // JSONException, the handler at the end hides the spinner and shows the generic error.
            controller.callAssetManager(getActivity(), jsonobj, new APICallback1() {
                @Override
                public void onSuccess(String msg) throws InvalidKeySpecException, NoSuchAlgorithmException {
                    // A failed call ("error", "error1") says something went wrong; an empty reply
                    // says no records were found.
                    if (!msg.equalsIgnoreCase("") && !msg.equalsIgnoreCase("error") && !msg.equalsIgnoreCase("error1")) {
                        try {

                            // The reply must be an object with a "values" array; a reply lacking
                            // it throws JSONException and ends in "No records found."
                            JSONObject jObjReceivedResponse = new JSONObject(msg);
                            JSONArray jsonArray = jObjReceivedResponse.getJSONArray("values");

                            // Records are appended to asmList without clearing it first. In this
                            // file SHOW is sent only from onCreateView, right after the list is
                            // created anew, so a load does not pile onto old entries.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);

                                // getString throws when a key is absent. One missing key therefore
                                // ends the whole loop in the JSONException handler, which shows
                                // "No records found." and empties asmList again, as no row was
                                // drawn for the records parsed before that point.
                                asm = new AssetManagerModel();
                                asm.setDeviceId(obj.getString("DeviceId"));
                                asm.setVehicleNo(obj.getString("VehicleNo"));
                                asm.setDriverName(obj.getString("DriverName"));
                                asm.setMobileNo(obj.getString("MobileNo"));
                                asm.setVehicleGroup(obj.getString("VehicleGroup"));
                                asm.setAllotmentDate(obj.getString("AllotmentDate"));
                                asm.setExpiryDate(obj.getString("ExpiryDate"));
                                asm.setModelNumber(obj.getString("ModelNumber"));
                                asm.setInsuranceDate(obj.getString("InsuranceDate"));
                                asm.setFitnessDate(obj.getString("FitnessDate"));
                                asm.setNPPermitDate(obj.getString("NPPermitDate"));
                                asm.setLocalPermitDate(obj.getString("LocalPermitDate"));
                                asm.setPollutionDate(obj.getString("PollutionDate"));

                                asm.setChasisNo(obj.getString("ChasisNo"));
                                asm.setEngineNo(obj.getString("EngineNo"));
                                asm.setRCTaxDate(obj.getString("RCTaxDate"));
                                asm.setGattaCopyTaxDate(obj.getString("GattaCopyTaxDate"));
                                asm.setRCDate(obj.getString("RCDate"));

                                asm.setOSpeed(obj.getString("OSpeed"));
                                // All three over-stop values and the fields below are stored even
                                // though the grid and dialog do not show them, so the edit request
                                // can send them back unchanged.
                                asm.setOverStop1(obj.getString("OverStop1"));
                                asm.setOverStop2(obj.getString("OverStop2"));
                                asm.setOverStop3(obj.getString("OverStop3"));
                                asm.setOverIdle(obj.getString("OverIdle"));
                                asm.setVehicleBody(obj.getString("VehicleBody"));

                                asm.setCboVehicleLength(obj.getString("cboVehicleLength"));
                                asm.setCboVehicleWeight(obj.getString("cboVehicleWeight"));
                                asm.setIsRake(obj.getString("IsRake"));
                                asmList.add(asm);
                            }
                            // The header must be added before the data, because addHeaders clears
                            // the table; the 24 matches the length of headerList.
                            addHeaders(headerList, 24);
                            addData(asmList);
                            // The spinner is hidden only after every row has been drawn.
                            hideProgress();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            asmList.clear();
                            hideProgress();
                            Util.simpleAlertDialog(getActivity(), "Ok", "", "No records found.");
                        }
                    } else if (msg.equalsIgnoreCase("error")) {
                        // "error" and "error1" lead to the same message.
                        hideProgress();
                        Util.simpleAlertDialog(getActivity(), "Ok", "", getResources().getString(R.string.something_went_wrong));
                    } else if (msg.equalsIgnoreCase("error1")) {
                        hideProgress();
                        Util.simpleAlertDialog(getActivity(), "Ok", "", getResources().getString(R.string.something_went_wrong));
                    } else {
                        // Reached only for an empty reply, which is treated as having no records.
                        hideProgress();
                        Util.simpleAlertDialog(getActivity(), "Ok", "", "No records found.");
                    }
                }
            });
        } catch (JSONException e) {
            // Covers a JSONException thrown by the controller call itself rather than by parsing
            // the reply.
            e.printStackTrace();
            hideProgress();
            Util.simpleAlertDialog(getActivity(), "Ok", "", getResources().getString(R.string.something_went_wrong));
        }
    }

    /**
     * Sends an EDIT request that mixes the dialog's values, read from the fragment's string
     * fields, with values taken unchanged from the record. On a "Success" status the fragment
     * replaces itself with a new instance so the grid reloads; on "Failed" it shows an alert. Like
     * the list request, a crypto or JSON failure while building is only logged and the request is
     * still sent.
     */
    private void callEditAssetmanagerData(AssetManagerModel asm) throws InvalidKeySpecException, NoSuchAlgorithmException {

        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject jsonobj = new JSONObject();
        try {

            String username = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
            String password = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());

            // The device id comes from the record, not from the dialog, so it stays the same
            // whatever the user typed.
            String DeviceId = asm.getDeviceId();

            jsonobj.put("userId", device_code);
            jsonobj.put("username", AES1.getInstance().encrypt(username));
            jsonobj.put("password", AES1.getInstance().encrypt(password));
            jsonobj.put("flag", "EDIT");
            jsonobj.put("deviceId", DeviceId);
            // The dialog's asset-number box, prefilled with the vehicle number, supplies
            // vehicleNo.
            jsonobj.put("vehicleNo", AssetNo);
            jsonobj.put("driverName", DriverName);
            jsonobj.put("mobileNo", MobileNo);
            jsonobj.put("vehicleGroup", AssetGroup);
            jsonobj.put("modelNumber", ModelNo);
            jsonobj.put("insuranceDate", InsuranceDate);
            jsonobj.put("fitnessDate", FitnessDate);
            jsonobj.put("nPPermitDate", NPPermitDate);
            jsonobj.put("localPermitDate", LocalPermitDate);
            jsonobj.put("pollutionDate", PollutionDate);
            jsonobj.put("chasisNo", ChasisNo);
            jsonobj.put("engineNo", EnginNo);
            jsonobj.put("rCTaxDate", RCTaxDate);
            jsonobj.put("gattaCopyTaxDate", gattaCopyTaxDate);
            jsonobj.put("rcDate", RCDate);
            jsonobj.put("oSpeed", OverSpeed);
            // The dialog shows and edits only the first over-stop value; the other two are sent
            // back as the server supplied them.
            jsonobj.put("overStop1", OverStop);
            // Prefixing with "" sends a null model value as the text "null" rather than dropping
            // the key.
            jsonobj.put("overStop2", "" + asm.getOverStop2());
            jsonobj.put("overStop3", "" + asm.getOverStop3());
            jsonobj.put("overIdle", OverIdeal);
            jsonobj.put("vehicleBodyType", "" + asm.getVehicleBody());
            jsonobj.put("vehicleLength", "" + asm.getCboVehicleLength());
            jsonobj.put("vehicleWeight", "" + asm.getCboVehicleWeight());
            // isRake is put without the "" prefix; org.json's put removes the key when the value
            // is null, so a null here leaves "isRake" out of the request.
            jsonobj.put("isRake", asm.getIsRake());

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

        AssetmanagerController controller = new AssetmanagerController();

        try {
            controller.callEditAssetmanager(getActivity(), jsonobj, new APICallback1() {
                @Override
                public void onSuccess(String msg) throws InvalidKeySpecException, NoSuchAlgorithmException {
                    if (!msg.equalsIgnoreCase("") && !msg.equalsIgnoreCase("error") && !msg.equalsIgnoreCase("error1")) {
                        try {

                            JSONObject jObjReceivedResponse = new JSONObject(msg);
                            // A reply without "Status" throws JSONException and shows "No records
                            // found." A status other than "Success" or "Failed" matches neither
                            // branch, so no alert is shown and the spinner is not hidden here.
                            String receivedstatus = jObjReceivedResponse.getString("Status");
                            if (receivedstatus.equalsIgnoreCase("Success")) {
                                // Reload the fragment so the table shows the updated record
                                Fragment fragment = new FragmentAssetsManager();
                                Bundle bundle = new Bundle();
                                fragment.setArguments(bundle);
                                FragmentManager frgManager = getActivity().getSupportFragmentManager();
                                frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

                                // commit only schedules the replace, so this fragment is still
                                // attached and getResources and getActivity still work for the
                                // alert that follows.
                                String msgRecord = getResources().getString(R.string.record_updated);
                                Util.simpleAlertDialog(getActivity(), "Ok", "" + receivedstatus, msgRecord);
                                // Hides the spinner of this fragment, which is being replaced; the
                                // new instance has its own spinner.
                                hideProgress();
                            } else if (receivedstatus.equalsIgnoreCase("Failed")) {
                                hideProgress();
                                String errorRecord = getResources().getString(R.string.record_updat_failed);
                                Util.simpleAlertDialog(getActivity(), "Ok", "" + receivedstatus, errorRecord);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgress();
                            Util.simpleAlertDialog(getActivity(), "Ok", "", "No records found.");
                        }
                    } else if (msg.equalsIgnoreCase("error")) {
                        hideProgress();
                        Util.simpleAlertDialog(getActivity(), "Ok", "", getResources().getString(R.string.something_went_wrong));
                    } else if (msg.equalsIgnoreCase("error1")) {
                        hideProgress();
                        Util.simpleAlertDialog(getActivity(), "Ok", "", getResources().getString(R.string.something_went_wrong));
                    }else{
                        hideProgress();
                        // An empty reply to an edit shows the record-not-found text rather than
                        // the generic error.
                        Util.simpleAlertDialog(getActivity(), "Ok", "", getResources().getString(R.string.record_not_found));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgress();
            // Covers a JSONException thrown by the controller call itself; it shows the
            // record-not-found text.
            Util.simpleAlertDialog(getActivity(), "Ok", "", getResources().getString(R.string.record_not_found));
        }
    }

    /**
     * Needs gifImageView, which onCreateView sets; the list and edit requests show the spinner
     * through runOnUiThread.
     */
    public void showProgress() {
        gifImageView.setVisibility(View.VISIBLE);
    }

    /**
     * The callbacks call this directly, on whatever thread delivers onSuccess.
     */
    public void hideProgress() {
        gifImageView.setVisibility(View.GONE);
    }

    /**
     * Shows a titled alert with the custom AlertDialogCustom theme and keeps it in alertDialog.
     * Each call builds a new dialog and replaces the stored reference, so hideNetGone can reach
     * only the latest one.
     */
    private void showNetGone(Context context) {
        isDialogShowing = true;
        LayoutInflater layoutinflater = LayoutInflater.from(context);
        layoutinflater.inflate(
                R.layout.no_internet_dialog, null);
        alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.AlertDialogCustom))
                .setTitle("No Internet!")
                .setMessage("Please Turn On The Internet").setIcon(R.mipmap.img_no_internet)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    // Only the Ok button resets isDialogShowing; dismissing by other means leaves
                    // it true.
                    public void onClick(DialogInterface dialog, int which) {
                        isDialogShowing = false;
                        dialog.cancel();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Cancels the last no-internet dialog if one was built, and does nothing before the first one.
     * It leaves isDialogShowing unchanged.
     */
    public void hideNetGone() {
        if (alertDialog != null) {
            alertDialog.cancel();
        }
    }

}
