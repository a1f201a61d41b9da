/*
 * Shows vehicle tracking reports in a RecyclerView and exports them as CSV, PDF or a mail
 * attachment. When the arguments name "Main", getReportType loads the report types,
 * getDeviceListforReport then loads the vehicles and opens filterReportDialog; any other origin
 * calls getReports at once with values taken from the arguments. The dialog's Go button sends
 * summary requests to getSummaryData, distance requests to getDeviceKm and every other type to
 * getReports. Their callbacks fill rmList, smList or gkmList, pick an adapter, set rpType and copy
 * rows and headers for export, after which AsynchGenSheet or AsynchGenSheet1 may write the file
 * and share it.
 */
package fragment;

import adapter.rpadapter.RPACAdapter;
import adapter.rpadapter.RPDeviceInfoAdapter;
import adapter.rpadapter.RPDrivingAdapter;
import adapter.rpadapter.RPFuelAdapter;
import adapter.rpadapter.RPHistoryAdapter;
import adapter.rpadapter.RPIdealAdapter;
import adapter.rpadapter.RPORiderAdapter;
import adapter.rpadapter.RPOSpeedAdapter;
import adapter.rpadapter.RPPCAdapter;
import adapter.rpadapter.RPStopAdapter;
import adapter.rpadapter.RPSummaryAdapter;
import adapter.rpadapter.RPTEMPAdapter;
import adapter.rpadapter.RPTripAdapter;
import adapter.rpadapter.RPVPSAdapter;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.MainActivity;
import com.dorrinix.tracker.MapsActivity;
import com.dorrinix.tracker.MyApplication;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.ReportController;

import entity.DashboardModel;
import entity.ReportModel;
import entity.SummaryModel;
import entity.TrackingModel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.AES1;
import utility.ConnectionDetection;
import utility.GenerateCsv;
import utility.GenerateCsv_Vehicle_Summary;
import utility.GifImageView;
import utility.PreferenceManagerUtil;
import utility.Util;

/**
 * Owns the report screen's state in plain fields that the request callbacks, the dialog listeners
 * and the two export tasks all read and write, so the order of requests decides what an export
 * contains. Report types are routed by upper-case names such as "TRIP" or "VDR", compared without
 * case.
 */
public class FragmentReport extends Fragment implements View.OnClickListener
{

    View view;
    TextView txtVehicleInfo, txtReportDuration, txtTotalDistance;
    /**
     * Rows of the last per-vehicle report. getReports, getDeviceKm, getSummaryData and the Go
     * button clear it before new rows arrive, and AsynchGenSheet refuses to export while it is
     * empty, so its size doubles as the "a report is loaded" test for the per-vehicle export path.
     */
    ArrayList<ReportModel> rmList;
    /**
     * overspeed and duration start at "0" and "1" and are sent with every getReports request; the
     * Go button overwrites one of them from the dialog and arguments may overwrite both. stp and
     * ndp hold the start and end texts that end up in export file names; they start empty.
     */
    String overspeed = "0", deviceID, strDate, edDate, reportType, vNo, duration = "1", stp = "", ndp = "";
    /**
     * One field per report adapter so that shown() can compare each against the adapter rcReports
     * currently holds; each stays null until a load has built it, and a later load of the same
     * type replaces it with a new adapter.
     */
    RPHistoryAdapter rph;
    RPIdealAdapter rpid;
    RPStopAdapter rpstp;
    RPTripAdapter rpt;
    RPOSpeedAdapter rpospd;
    RPFuelAdapter rpf;
    RPORiderAdapter rpordr;
    RPPCAdapter rppc;
    RPVPSAdapter rpvps;
    RPTEMPAdapter rptmp;
    RPDrivingAdapter rpd;
    RPSummaryAdapter smAdapter;
    RPDeviceInfoAdapter rpdeviceAdapter;
    RecyclerView rcReports;
    Bundle bundle;
    DashboardModel dashboardModel;
    ReportModel rm;
    TrackingModel trackingModel;
    String frm;
    /**
     * csv writes the per-vehicle exports from excellReportList and excellHeaders; gcsv writes the
     * summary and distance exports from excellReportList1 and excellHeaders1. Both are built once
     * in onCreateView with the host activity.
     */
    GenerateCsv csv;
    GenerateCsv_Vehicle_Summary gcsv;
    String from;
    ArrayList<TrackingModel> tlList = null;
    ArrayList<DashboardModel> dlList = null;
    String[] headers;
    TableLayout tl, tlHeader;
    /**
     * Index handed back to MapsActivity when the back key leaves a report that was opened from the
     * map or tracking screen; it is read from the arguments on those paths and stays 0 otherwise.
     */
    int position = 0;
    GifImageView gifImageView;

    Spinner spnAssets, spnDateRange, spnReport;
    /**
     * Flag of the report picked in the dialog's report spinner. The Go button routes on it, so it
     * holds "" until that spinner reports a selection, and it keeps the last flag after the dialog
     * closes.
     */
    String flag = "";
    String reportname;
    ArrayAdapter<String> adapter, adapter1, adapter2;
    /**
     * rList and vList are the labels the report and vehicle spinners display. rList runs parallel
     * to rpTypeList and vList to vehicleNoList, so one spinner position indexes both lists of its
     * pair; they are filled and cleared together.
     */
    ArrayList<String> rList, vList, dtrangeList;
    TextView dtPickerDateStartdate, dtPickerDateEndDate;
    DatePicker dtpStartDate;
    TimePicker stpTimePicker;
    /**
     * Output chosen in the dialog: "" shows the report only, while "csv", "pdf" or "mail" makes
     * the load callbacks start an export after the rows arrive. It is reset to "" each time the
     * dialog is built and otherwise keeps its value.
     */
    String reportValue = "";
    ProgressDialog pd;
    /**
     * Device id of the vehicle picked in the dialog's vehicle spinner; Go and getDeviceKm send
     * this rather than deviceID, which only the arguments set.
     */
    String filterdeviceID;
    /**
     * Column headers for the two export paths: excellHeaders goes with excellReportList and csv,
     * excellHeaders1 with excellReportList1 and gcsv. Both start as empty arrays, which
     * AsynchGenSheet treats as nothing to export.
     */
    String[] excellHeaders, excellHeaders1;
    /**
     * Copy of rmList taken when a per-vehicle report loads, so clearing rmList for the next
     * request does not empty the rows an export is about to write.
     */
    ArrayList<ReportModel> excellReportList;
    /**
     * Report models parallel to rList; each carries the name and flag from the report-type reply,
     * and the report spinner listener reads the flag by position.
     */
    ArrayList<ReportModel> rpTypeList;
    /**
     * Vehicle models parallel to vList, each with device id, driver, vehicle number and device
     * type from the vehicle-list reply.
     */
    ArrayList<ReportModel> vehicleNoList;
    /**
     * rpType names the report last requested or loaded; onOptionsItemSelected chooses the export
     * task by it and both export tasks lower-case it as the file name prefix. vehicleName is the
     * "vehicle driver" label of the picked vehicle.
     */
    String vehicleName, rpType = "";
    /**
     * smList holds all-vehicle summary rows and gkmList holds vehicle distance rows. Each run
     * replaces the rows of the last one.
     */
    ArrayList<SummaryModel> smList, gkmList;
    /**
     * Copy of smList or gkmList made when a summary or distance report loads; AsynchGenSheet1
     * writes it, and it stays null until one of those reports has loaded.
     */
    ArrayList<SummaryModel> excellReportList1;
    /**
     * Last text produced by getThisDate.
     */
    String formattedDate;

    @Override
    public void onPause()
    {
        super.onPause();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated first so every findViewById below and the back-key hook at the
        // end have a root view to work on.
        view = inflater.inflate(R.layout.fragmentreport_new, container, false);
        // The host is cast to MainActivity to set the toolbar title, show the bottom navigation
        // and check its fourth item; any exception, such as from a different host class, is
        // printed and the view is still built.
        try
        {
            ((MainActivity) getActivity()).toolbarTitle.setText("Reports");
            ((MainActivity) getActivity()).bottomNavigationView.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).bottomNavigationView.getMenu().getItem(3).setChecked(true);

        } catch ( Exception e )
        {
            e.printStackTrace();
        }

        // Export state starts empty, so AsynchGenSheet refuses a menu export made before any
        // per-vehicle report has loaded.
        excellReportList = new ArrayList<>();
        excellHeaders = new String[ 0 ];
        excellHeaders1 = new String[ 0 ];
        csv = new GenerateCsv(getActivity());
        gcsv = new GenerateCsv_Vehicle_Summary(getActivity());
        gifImageView = (GifImageView) view.findViewById(R.id.gifImage);
        // The progress GIF is loaded once and starts hidden; showProgressBar and hideProgressBar
        // only switch its visibility.
        gifImageView.setGifImageResource(R.drawable.rolling_progress);
        gifImageView.setVisibility(View.GONE);
        dlList = new ArrayList<>();
        tlList = new ArrayList<>();
        trackingModel = new TrackingModel();
        dashboardModel = new DashboardModel();
        headers = new String[ 0 ];
        // Arguments decide below whether the screen opens the filter dialog or loads one report
        // straight away.
        bundle = getArguments();
        rcReports = ( RecyclerView ) view.findViewById(R.id.rcReports);
        // Without this call onCreateOptionsMenu is not invoked, and the search, filter and export
        // actions never appear.
        setHasOptionsMenu(true);

        rList = new ArrayList<>();
        vList = new ArrayList<>();
        dtrangeList = new ArrayList<>();
        // Has to run before any dialog is built, because the date-range spinner wraps dtrangeList
        // and its listener reads labels back from it by position.
        setupDateRange();
        vehicleNoList = new ArrayList<>();
        rpTypeList = new ArrayList<>();
        smList = new ArrayList<>();
        gkmList = new ArrayList<>();
        rmList = new ArrayList<>();
        txtReportDuration = ( TextView ) view.findViewById(R.id.txtReportDuration);
        txtVehicleInfo = ( TextView ) view.findViewById(R.id.txtVehicleInfo);

        txtTotalDistance = ( TextView ) view.findViewById(R.id.txtTotalDistance);


        // Without arguments no request is made here; the user reaches the dialog through the
        // filter action in the menu.
        if ( bundle != null )
        {
            from = bundle.getString("from");
            // "Main" starts the dialog chain of report types, then vehicles, then
            // filterReportDialog; the other origins load one report at once from the arguments and
            // skip the dialog.
            if ( from.equalsIgnoreCase("Main") )
            {
                // The report types are requested only when a connection is detected; otherwise the
                // no-internet alert is posted and nothing loads.
                if ( ConnectionDetection.isOnline(getActivity()) )
                {
                    try
                    {
                        getReportType();
                    } catch ( InvalidKeySpecException e )
                    {
                        e.printStackTrace();
                    } catch ( NoSuchAlgorithmException e )
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    showNetGone(getActivity());
                }
            } else if ( from.equalsIgnoreCase("MapsActivity") )
            {
                // The tracking model and position are kept so the back key can pass them back to
                // MapsActivity.
                trackingModel = ( TrackingModel ) bundle.getSerializable("All_Coordinate");
                position = bundle.getInt("position");
                vNo = bundle.getString("vehiclename");
                deviceID = bundle.getString("deviceId");
                reportType = bundle.getString("reportType");
                strDate = bundle.getString("startDate");
                edDate = bundle.getString("endDate");
                // overspeed and duration take whatever the arguments hold, null included, and go
                // into the request as they are.
                overspeed = bundle.getString("overspeed");
                duration = bundle.getString("duration");
                // The range and vehicle shown above the list come from the arguments here, before
                // the reply arrives; most report branches later overwrite the vehicle text from
                // the rows.
                txtReportDuration.setText("From : " + strDate + " To : " + edDate);
                txtVehicleInfo.setText("" + vNo);
                if ( ConnectionDetection.isOnline(getActivity()) )
                {
                    try
                    {
                        // The arguments' deviceId and reportType drive this first load;
                        // reportValue is still "" here, so the report is only shown, not exported.
                        getReports(deviceID, reportType, strDate, edDate, overspeed, duration);
                    } catch ( InvalidKeySpecException e )
                    {
                        e.printStackTrace();
                    } catch ( NoSuchAlgorithmException e )
                    {
                        e.printStackTrace();
                    }

                } else
                {
                    showNetGone(getActivity());
                }
            } else if ( from.equalsIgnoreCase("DashBoard") )
            {
                // A failed cast or read of the dashboard model is printed and the remaining
                // arguments are still read, so the report loads even without the model.
                try
                {
                    dashboardModel = ( DashboardModel ) bundle.getSerializable("All_Coordinate");
                    position = bundle.getInt("position");
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }
                vNo = bundle.getString("vehiclename");
                deviceID = bundle.getString("deviceId");
                reportType = bundle.getString("reportType");
                strDate = bundle.getString("startDate");
                edDate = bundle.getString("endDate");
                overspeed = bundle.getString("overspeed");
                duration = bundle.getString("duration");

                txtReportDuration.setText("From: " + strDate + " To:" + edDate);
                txtVehicleInfo.setText("" + vNo);
                if ( ConnectionDetection.isOnline(getActivity()) )
                {
                    try
                    {
                        getReports(deviceID, reportType, strDate, edDate, overspeed, duration);
                    } catch ( InvalidKeySpecException e )
                    {
                        e.printStackTrace();
                    } catch ( NoSuchAlgorithmException e )
                    {
                        e.printStackTrace();
                    }

                } else
                {
                    showNetGone(getActivity());
                }
            } else
            {
                // Any other origin, "tracking" included, reads the same arguments but keeps no
                // model, so the back key sends the default trackingModel built in onCreateView.
                vNo = bundle.getString("vehiclename");
                deviceID = bundle.getString("deviceId");
                reportType = bundle.getString("reportType");
                strDate = bundle.getString("startDate");
                edDate = bundle.getString("endDate");
                overspeed = bundle.getString("overspeed");
                duration = bundle.getString("duration");

                txtReportDuration.setText("From: " + strDate + " To:" + edDate);
                txtVehicleInfo.setText("" + vNo);
                if ( ConnectionDetection.isOnline(getActivity()) )
                {
                    try
                    {
                        getReports(deviceID, reportType, strDate, edDate, overspeed, duration);
                    } catch ( InvalidKeySpecException e )
                    {
                        e.printStackTrace();
                    } catch ( NoSuchAlgorithmException e )
                    {
                        e.printStackTrace();
                    }

                } else
                {
                    showNetGone(getActivity());
                }
            }
        }
        // Hooked for every origin, because the back key has to return to the screen named by from.
        onBackpresed(view);

        return view;
    }

    /**
     * Labels for the date-range spinner. Their order is the spinner order, and each text must
     * match one of the labels the selection listener in filterReportDialog compares against, or
     * that choice changes nothing.
     */
    private void setupDateRange()
    {
        dtrangeList = new ArrayList<String>();
        dtrangeList.add("Today");
        dtrangeList.add("Yesterday");
        dtrangeList.add("Last Three Day");
        dtrangeList.add("Last Week");
        dtrangeList.add("Last Month");
    }

    /**
     * Routes the hardware back key by the origin kept in from. The root view has to be focusable
     * in touch mode and hold focus, or its key listener receives no key events.
     */
    public void onBackpresed(final View view)
    {

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Any other key returns false so the system handles it as usual.
                if ( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // From the dashboard the fragment simply leaves the back stack, returning to
                    // the screen below it.
                    if ( from.equalsIgnoreCase("DashBoard") )
                    {
                        try
                        {
                            getFragmentManager().popBackStack();
                        } catch ( Exception e )
                        {
                            e.printStackTrace();
                        }

                    } else if ( from.equalsIgnoreCase("tracking") )
                    {
                        // From tracking or the map, MapsActivity is started again with "Tracking"
                        // as origin and the same position and model the report was opened with.
                        Intent intent = new Intent(getActivity(), MapsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "Tracking");
                        bundle.putString("frm", "Tracking");
                        bundle.putInt("position", position);
                        bundle.putSerializable("All_Coordinate", trackingModel);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if ( from.equalsIgnoreCase("MapsActivity") )
                    {
                        Intent intent = new Intent(getActivity(), MapsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "Tracking");
                        bundle.putString("frm", "Tracking");
                        bundle.putInt("position", position);
                        bundle.putSerializable("All_Coordinate", trackingModel);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else
                    {
                        // Every other origin replaces the content frame with a fresh dashboard,
                        // with empty arguments, and adds that change to the back stack under
                        // "back".
                        Fragment fragment = new FragmentDashboard();
                        Bundle bundle = new Bundle();
                        fragment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
                                .addToBackStack("back").commit();
                    }


                    // Returning true consumes the key, so the activity's own back handling does
                    // not run as well.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds a table cell: the title is upper-cased, a null title leaves the text empty, padding
     * is 40 px on every side, and typeface is a style constant such as Typeface.BOLD applied to
     * the default font.
     */
    private TextView getTextView(int id, String title, int color, int typeface, int bgColor)
    {
        TextView tv = new TextView(getActivity());
        tv.setId(id);
        if ( title != null )
        {
            tv.setText(title.toUpperCase());
        }
        tv.setTextColor(color);
        tv.setPadding(40, 40, 40, 40);
        tv.setTypeface(Typeface.DEFAULT, typeface);
        tv.setBackgroundColor(bgColor);
        return tv;
    }

    /**
     * Row parameters: full width, height of the content, with 2 px margins on the left and bottom.
     */
    private TableLayout.LayoutParams getLayoutParams()
    {
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(2, 0, 0, 2);
        return params;
    }

    /**
     * Same size as getLayoutParams but with no margins.
     */
    private TableLayout.LayoutParams getTblLayoutParams()
    {

        TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        return params;
    }

    /**
     * Touches the view directly, so callers off the UI thread post it through runOnUiThread, as
     * getReports, getDeviceKm and getSummaryData do.
     */
    public void showProgressBar()
    {
        gifImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Posts to the UI thread, so it can be called from AsyncTask.doInBackground; once the fragment
     * is detached getActivity() is null and the exception is printed.
     */
    public void hideProgressBar()
    {
        try
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    gifImageView.setVisibility(View.GONE);
                }
            });
        } catch ( Exception e )
        {
            e.printStackTrace();

        }
    }

    /**
     * Creates a new modal ProgressDialog on the UI thread on each call; pd keeps only the latest
     * one.
     */
    public void showProgressINbuilt()
    {
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    pd = new ProgressDialog(getActivity());
                    pd.setMessage("Please wait..!");
                    pd.show();
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancels the latest dialog; if none was ever created pd is null and the exception is printed.
     */
    public void hideProgressINbuilt()
    {
        try
        {
            pd.cancel();
        } catch ( Exception e )
        {
            e.printStackTrace();
        }

    }

    /**
     * Adds the report menu and wires its search view to the filter of whichever report adapter is
     * on screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.all_marker_menu_report, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        // The search item shows in the toolbar when there is room and collapses its action view
        // when closed.
        myActionMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        final SearchView searchView = ( SearchView ) MenuItemCompat.getActionView(myActionMenuItem);
        // The search text field is looked up by the AppCompat id so its text and hint can be made
        // white.
        EditText txtSearch = ( ( EditText ) searchView.findViewById(androidx.appcompat.R.id.search_src_text));
        txtSearch.setTextColor(getResources().getColor(R.color.white));
        txtSearch.setHintTextColor(getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextChange(String query)
            {
                // Only the shown report's adapter is filtered: shown() gives null for the others
                // (and for those never made), so their calls fail harmlessly
                try
                {
                    shown(rptmp).getFilter().filter(query);
                    // The hint is set only when the filter call before it did not throw, so in
                    // practice the hint ends up matching the report on screen.
                    searchView.setQueryHint(getActivity().getResources().getString(R.string.search_with_v_no));
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }
                try
                {
                    shown(rpf).getFilter().filter(query);
                    searchView.setQueryHint(getActivity().getResources().getString(R.string.search_with_v_no));
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }
                try
                {
                    shown(rpd).getFilter().filter(query);
                    searchView.setQueryHint(getActivity().getResources().getString(R.string.search_with_v_no));
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }
                try
                {
                    shown(rph).getFilter().filter(query);
                    searchView.setQueryHint(getActivity().getResources().getString(R.string.search_with_v_no));
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }

                try
                {
                    shown(rpid).getFilter().filter(query);
                    searchView.setQueryHint(getActivity().getResources().getString(R.string.search_with_v_no));
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }

                try
                {
                    shown(rpstp).getFilter().filter(query);
                    searchView.setQueryHint(getActivity().getResources().getString(R.string.search_with_v_no));
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }

                try
                {
                    shown(rpt).getFilter().filter(query);
                    searchView.setQueryHint(getActivity().getResources().getString(R.string.search_with_v_no));
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }
                try
                {
                    shown(rpospd).getFilter().filter(query);
                    searchView.setQueryHint(getActivity().getResources().getString(R.string.search_with_v_no));
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }

                try
                {
                    shown(rppc).getFilter().filter(query);
                    searchView.setQueryHint(getActivity().getResources().getString(R.string.search_with_v_no));
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }
                try
                {
                    shown(rpvps).getFilter().filter(query);
                    // Vehicle position and over-idle rows are searched by event date, so their
                    // hint says that instead of vehicle number.
                    searchView.setQueryHint(getActivity().getResources().getString(R.string.search_with_Event_date));
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }
                try
                {
                    shown(rpordr).getFilter().filter(query);
                    searchView.setQueryHint(getActivity().getResources().getString(R.string.search_with_Event_date));
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }
                try
                {
                    shown(smAdapter).getFilter().filter(query);
                    // The summary hint mentions vehicle number only.
                    searchView.setQueryHint(getActivity().getResources().getString(R.string.search_with_v_no_only));
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }

                // Returning false leaves the search view's default handling in place as well.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Submitting adds nothing; filtering already happened on each text change.
                return false;

            }
        });
        searchView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

    }

    /**
     * The adapter if rcReports shows it, else null, as all the report adapters share rmList.
     */
    private Filterable shown(Filterable adapter)
    {
        return rcReports.getAdapter() == adapter ? adapter : null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // The filter action and the three export actions are the only items handled; every item
        // still reaches the superclass at the end.
        int id = item.getItemId();

        // The filter action reloads report types and vehicles and then reopens the dialog, but
        // only when online; below API level 19 (KitKat) it does nothing at all.
        if ( id == R.id.acton_filter )
        {

            if ( ConnectionDetection.isOnline(getActivity()) )
            {
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
                {
                    try
                    {
                        getReportType();
                    } catch ( InvalidKeySpecException e )
                    {
                        e.printStackTrace();
                    } catch ( NoSuchAlgorithmException e )
                    {
                        e.printStackTrace();
                    }
                }
            } else
            {
                showNetGone(getActivity());
            }

        } else
            switch ( id )
            {
                // Each export action works the same way with its own mode. Summary and distance
                // reports go through AsynchGenSheet1 and excellReportList1; every other type goes
                // through AsynchGenSheet and excellReportList, which refuses when no rows are
                // loaded.
                case R.id.actionEmail:
                    try
                    {

                        // Shown before execute; the task's onPreExecute shows the same bar again,
                        // which changes nothing.
                        showProgressBar();
                        if ( rpType.equalsIgnoreCase("ALL_VEHICLE_SUMMARY") || rpType.equalsIgnoreCase("VDR") )
                        {
                            AsynchGenSheet1 vsum = new AsynchGenSheet1("mail");
                            vsum.execute();

                        } else
                        {
                            AsynchGenSheet areport = new AsynchGenSheet("mail");
                            areport.execute();
                        }
                    } catch ( Exception e )
                    {
                        e.printStackTrace();
                    }
                    break;

                // The Excel action writes a CSV, since the mode passed on is "csv".
                case R.id.actionExcell:
                    try
                    {
                        showProgressBar();
                        if ( rpType.equalsIgnoreCase("ALL_VEHICLE_SUMMARY") || rpType.equalsIgnoreCase("VDR") )
                        {
                            AsynchGenSheet1 vsum = new AsynchGenSheet1("csv");
                            vsum.execute();

                        } else
                        {
                            AsynchGenSheet areport = new AsynchGenSheet("csv");
                            areport.execute();
                        }
                    } catch ( Exception e )
                    {
                        e.printStackTrace();
                    }
                    break;
                case R.id.actionPDF:
                    try
                    {
                        showProgressBar();
                        if ( rpType.equalsIgnoreCase("ALL_VEHICLE_SUMMARY") || rpType.equalsIgnoreCase("VDR") )
                        {
                            AsynchGenSheet1 vsum = new AsynchGenSheet1("pdf");
                            vsum.execute();

                        } else
                        {
                            AsynchGenSheet areport = new AsynchGenSheet("pdf");
                            areport.execute();
                        }
                    } catch ( Exception e )
                    {
                        e.printStackTrace();
                    }
                    break;
            }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Start time of the default range; the value is fixed and only printed here.
     */
    public String getThisTime()
    {
        String time;
        time = "00:00:00";
        System.out.println("Current time => " + time);
        return time;
    }

    /**
     * Today's date in the device time zone as dd/MM/yyyy, also kept in formattedDate; day 5 of
     * month 3 gives "05/03/" followed by the four-digit year.
     */
    public String getThisDate()
    {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        formattedDate = df.format(c.getTime());
        return formattedDate;
    }

    /**
     * Builds and shows the full-screen filter dialog over the lists that getReportType and
     * getDeviceListforReport filled. The spinners set flag, filterdeviceID and the start date
     * text, the date boxes open pickers, and Go reads it all and starts the matching request. Any
     * exception while building is printed and no dialog appears.
     */
    public void filterReportDialog(final Context context) throws InvalidKeySpecException, NoSuchAlgorithmException
    {
        try
        {
            // A new dialog starts in view-only mode until a radio button sets an output.
            reportValue = "";
            // The vehicle-list load showed the progress GIF; it is hidden now that the dialog
            // takes over.
            gifImageView.setVisibility(View.GONE);
            final Dialog reportFilterDialog = new Dialog(getActivity(), R.style.full_screen_dialog);
            reportFilterDialog.setCancelable(true);
            // This sizes the host activity's window to fill the screen, not the dialog's window.
            getActivity().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            reportFilterDialog.setContentView(R.layout.filter_reprrot_dialog);
            reportFilterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            final Button btnGo = ( Button ) reportFilterDialog.findViewById(R.id.btnGo);
            RadioButton rdexcell = ( RadioButton ) reportFilterDialog.findViewById(R.id.rdexcell);
            RadioButton rdpdf = ( RadioButton ) reportFilterDialog.findViewById(R.id.rdpdf);
            RadioButton rdmail = ( RadioButton ) reportFilterDialog.findViewById(R.id.rdmail);

            // The radio listeners set reportValue as soon as one is checked; Go reads the buttons
            // again, so the state at Go is what counts. With none checked reportValue stays "" and
            // the report is only shown.
            rdexcell.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if ( isChecked )
                    {
                        reportValue = "csv";
                        Log.d("Dialog", "->" + reportValue);
                    }
                }
            });
            rdpdf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if ( isChecked )
                    {
                        reportValue = "pdf";
                        Log.d("Dialog", "->" + reportValue);
                    }
                }
            });

            rdmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if ( isChecked )
                    {
                        reportValue = "mail";
                        Log.d("Dialog", "->" + reportValue);
                    }
                }
            });

            TextView lblAsset = ( TextView ) reportFilterDialog.findViewById(R.id.lblAsset);
            TextView txtDurationLable = ( TextView ) reportFilterDialog.findViewById(R.id.txtDurationLable);
            EditText txtDuration = ( EditText ) reportFilterDialog.findViewById(R.id.txtDuration);

            TextView lblSpeedLimit = ( TextView ) reportFilterDialog.findViewById(R.id.lblSpeedLimit);
            EditText txtSpeedLimit = ( EditText ) reportFilterDialog.findViewById(R.id.txtSpeedLimit);
            LinearLayout txtDateRangePickerstartDate = ( LinearLayout ) reportFilterDialog.findViewById(R.id.txtDateRangePickerstartDate);
            final LinearLayout txtDateRangePickerEndDate = ( LinearLayout ) reportFilterDialog.findViewById(R.id.txtDateRangePickerEndDate);
            dtPickerDateStartdate = ( TextView ) reportFilterDialog.findViewById(R.id.dtPickerDateStartdate);
            dtPickerDateEndDate = ( TextView ) reportFilterDialog.findViewById(R.id.dtPickerDateEndDate);
            // Default range is today from 00:00:00 to 23:59:59 in the device time zone.
            dtPickerDateStartdate.setText(getThisDate() + " " + getThisTime());
            dtPickerDateEndDate.setText(getThisDate() + " " + getEndTIme());
            spnDateRange = ( Spinner ) reportFilterDialog.findViewById(R.id.spnDateRange);
            spnReport = ( Spinner ) reportFilterDialog.findViewById(R.id.spnReport);
            spnAssets = ( Spinner ) reportFilterDialog.findViewById(R.id.spnAssets);
            // The spinner adapters wrap rList, vList and dtrangeList directly, so those lists have
            // to be filled before the dialog is built; the request chain fills them before calling
            // this method.
            adapter = new ArrayAdapter<String>(MyApplication.getAppContext(), android.R.layout.simple_spinner_dropdown_item, rList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnReport.setAdapter(adapter);
            adapter1 = new ArrayAdapter<String>(MyApplication.getAppContext(), android.R.layout.simple_spinner_dropdown_item, vList);
            adapter2 = new ArrayAdapter<String>(MyApplication.getAppContext(), android.R.layout.simple_spinner_dropdown_item, dtrangeList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnAssets.setAdapter(adapter1);
            spnDateRange.setAdapter(adapter2);
            // The start and end boxes each open a date picker followed by a time picker, which
            // writes the box's text.
            txtDateRangePickerstartDate.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    startDatePicker();

                }
            });
            txtDateRangePickerEndDate.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    endDatePicker();
                }
            });
            // Only the start text changes here; the end text keeps what it had. Today's date is
            // formatted in UTC and parsed back, which gives midnight UTC of today, and whole days
            // are subtracted from that.
            spnDateRange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {
                    // The label is read back from dtrangeList by position and compared by text, so
                    // labels and their order have to agree with setupDateRange.
                    String selectedItem = dtrangeList.get(i);
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String currentDate = formatter.format(new Date());
                    System.out.println("Current_time => " + currentDate);
                    Date testDate = null;
                    try
                    {
                        // Parsing the text just formatted drops the time of day, leaving midnight
                        // UTC of today as the base for the day arithmetic below.
                        testDate = formatter.parse(currentDate);
                    } catch ( ParseException e )
                    {
                        e.printStackTrace();
                    }


                    // Spinners report their first item once laid out, so "Today" normally replaces
                    // the default start text as soon as the dialog shows, using the UTC date
                    // rather than the device date.
                    if ( selectedItem.equalsIgnoreCase("Today") )
                    {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String ReportDate = sdf.format(new Date()) + " 00:00:00";
                        dtPickerDateStartdate.setText(ReportDate);
                    } else if ( selectedItem.equalsIgnoreCase("Yesterday") )
                    {
                        // One day back: if the UTC date is day 10 of month 4, the start text
                        // becomes "09/04/", the year and " 00:00:00".
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(testDate);
                        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                        cal.add(Calendar.DAY_OF_YEAR, -1);
                        Date yesterday = cal.getTime();
                        System.out.println("Current_timeyesterday => " + yesterday);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String ReportDate = sdf.format(yesterday);
                        System.out.println("Current_timeyesterday = >" + ReportDate + "00:00:00");
                        String strDate1 = ReportDate + " 00:00:00";
                        dtPickerDateStartdate.setText(strDate1);
                    } else if ( selectedItem.equalsIgnoreCase("Last Three Day") )
                    {
                        // Three days back from today's UTC date, starting at 00:00:00.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(testDate);
                        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                        cal.add(Calendar.DAY_OF_YEAR, -3);
                        Date yesterday = cal.getTime();
                        System.out.println("Current_timeyesterday => " + yesterday);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String ReportDate = sdf.format(yesterday);
                        System.out.println("Current_timeyesterday = >" + ReportDate + "00:00:00");
                        String strDate1 = ReportDate + " 00:00:00";
                        dtPickerDateStartdate.setText(strDate1);
                    } else if ( selectedItem.equalsIgnoreCase("Last Week") )
                    {
                        // Seven days back; DAY_OF_YEAR arithmetic crosses month and year ends, so
                        // day 3 of month 1 goes to day 27 of month 12 of the year before.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(testDate);
                        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                        cal.add(Calendar.DAY_OF_YEAR, -7);
                        Date yesterday = cal.getTime();
                        System.out.println("Current_timeyesterday => " + yesterday);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String ReportDate = sdf.format(yesterday);
                        System.out.println("Current_timeyesterday = >" + ReportDate + "00:00:00");
                        String strDate1 = ReportDate + " 00:00:00";
                        dtPickerDateStartdate.setText(strDate1);
                    } else if ( selectedItem.equalsIgnoreCase("Last Month") )
                    {
                        // "Last Month" is a fixed 30 days back, not the same day of the previous
                        // month: day 31 of month 3 gives day 1 of month 3.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(testDate);
                        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                        cal.add(Calendar.DAY_OF_YEAR, -30);
                        Date yesterday = cal.getTime();
                        System.out.println("Current_timeyesterday => " + yesterday);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String ReportDate = sdf.format(yesterday);
                        System.out.println("Current_timeyesterday = >" + ReportDate + "00:00:00");
                        String strDate1 = ReportDate + " 00:00:00";
                        dtPickerDateStartdate.setText(strDate1);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView)
                {

                }
            });

            // Keeps flag in step with the chosen report and shows only the inputs that type uses.
            // The choice is also stored through PreferenceManagerUtil. Because the spinner reports
            // its first item on layout, flag holds the first report's flag even if the user never
            // touches this spinner.
            spnReport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {
                    if ( rList != null )
                    {
                        // rpTypeList runs parallel to rList, so the spinner position gives the
                        // flag of the picked name.
                        flag = rpTypeList.get(i).getReportFlag();
                        Log.d("FragmentReport", "Flag=>" + flag);
                        if ( flag.equalsIgnoreCase("VDR") )
                        {
                            // For the known types, the vehicle spinner is shown for every type
                            // except the all-vehicle summary; a flag matched by no branch leaves
                            // the inputs as they were.
                            spnAssets.setVisibility(View.VISIBLE);
                            lblAsset.setVisibility(View.VISIBLE);
                            PreferenceManagerUtil.setReprotTySelection(getActivity(), "VDR");
                            txtDuration.setVisibility(View.GONE);
                            txtDurationLable.setVisibility(View.GONE);
                            lblSpeedLimit.setVisibility(View.GONE);
                            txtSpeedLimit.setVisibility(View.GONE);
                        } else if ( flag.equalsIgnoreCase("ALL_VEHICLE_SUMMARY") )
                        {
                            spnAssets.setVisibility(View.GONE);
                            lblAsset.setVisibility(View.GONE);
                            // The value stored for this type is "All_VEHICLE_SUMMARY", with that
                            // case.
                            PreferenceManagerUtil.setReprotTySelection(getActivity(), "All_VEHICLE_SUMMARY");
                            txtDuration.setVisibility(View.GONE);
                            txtDurationLable.setVisibility(View.GONE);
                            lblSpeedLimit.setVisibility(View.GONE);
                            txtSpeedLimit.setVisibility(View.GONE);
                        } else if ( flag.equalsIgnoreCase("HISTORY") )
                        {
                            // HISTORY is the one type that shows the duration box.
                            spnAssets.setVisibility(View.VISIBLE);
                            lblAsset.setVisibility(View.VISIBLE);
                            txtDuration.setVisibility(View.VISIBLE);
                            txtDurationLable.setVisibility(View.VISIBLE);
                            lblSpeedLimit.setVisibility(View.GONE);
                            txtSpeedLimit.setVisibility(View.GONE);
                            PreferenceManagerUtil.setReprotTySelection(getActivity(), "HISTORY");
                        } else if ( flag.equalsIgnoreCase("STOP") )
                        {
                            spnAssets.setVisibility(View.VISIBLE);
                            lblAsset.setVisibility(View.VISIBLE);
                            txtDuration.setVisibility(View.GONE);
                            txtDurationLable.setVisibility(View.GONE);
                            lblSpeedLimit.setVisibility(View.GONE);
                            txtSpeedLimit.setVisibility(View.GONE);
                            PreferenceManagerUtil.setReprotTySelection(getActivity(), "STOP");
                        } else if ( flag.equalsIgnoreCase("OVERSPEED") )
                        {
                            // OVERSPEED is the one type that shows the speed limit box.
                            spnAssets.setVisibility(View.VISIBLE);
                            lblAsset.setVisibility(View.VISIBLE);
                            lblSpeedLimit.setVisibility(View.VISIBLE);
                            txtSpeedLimit.setVisibility(View.VISIBLE);
                            txtDuration.setVisibility(View.GONE);
                            txtDurationLable.setVisibility(View.GONE);
                            PreferenceManagerUtil.setReprotTySelection(getActivity(), "OVERSPEED");
                        } else if ( flag.equalsIgnoreCase("TEMPE") )
                        {
                            spnAssets.setVisibility(View.VISIBLE);
                            lblAsset.setVisibility(View.VISIBLE);
                            txtDuration.setVisibility(View.GONE);
                            txtDurationLable.setVisibility(View.GONE);
                            lblSpeedLimit.setVisibility(View.GONE);
                            txtSpeedLimit.setVisibility(View.GONE);
                            PreferenceManagerUtil.setReprotTySelection(getActivity(), "TEMPE");
                        } else if ( flag.equalsIgnoreCase("DRIVING") )
                        {
                            spnAssets.setVisibility(View.VISIBLE);
                            lblAsset.setVisibility(View.VISIBLE);
                            txtDuration.setVisibility(View.GONE);
                            txtDurationLable.setVisibility(View.GONE);
                            lblSpeedLimit.setVisibility(View.GONE);
                            txtSpeedLimit.setVisibility(View.GONE);
                            PreferenceManagerUtil.setReprotTySelection(getActivity(), "DRIVING");
                        } else if ( flag.equalsIgnoreCase("IDLE") )
                        {
                            spnAssets.setVisibility(View.VISIBLE);
                            lblAsset.setVisibility(View.VISIBLE);
                            txtDuration.setVisibility(View.GONE);
                            txtDurationLable.setVisibility(View.GONE);
                            lblSpeedLimit.setVisibility(View.GONE);
                            txtSpeedLimit.setVisibility(View.GONE);
                            PreferenceManagerUtil.setReprotTySelection(getActivity(), "IDLE");
                        } else if ( flag.equalsIgnoreCase("TRIP") )
                        {
                            PreferenceManagerUtil.setReprotTySelection(getActivity(), "TRIP");
                            spnAssets.setVisibility(View.VISIBLE);
                            lblAsset.setVisibility(View.VISIBLE);
                            txtDuration.setVisibility(View.GONE);
                            txtDurationLable.setVisibility(View.GONE);
                            lblSpeedLimit.setVisibility(View.GONE);
                            txtSpeedLimit.setVisibility(View.GONE);

                        } else if ( flag.equalsIgnoreCase("AC") )
                        {
                            PreferenceManagerUtil.setReprotTySelection(getActivity(), "AC");
                            spnAssets.setVisibility(View.VISIBLE);
                            lblAsset.setVisibility(View.VISIBLE);
                            txtDuration.setVisibility(View.GONE);
                            txtDurationLable.setVisibility(View.GONE);
                            lblSpeedLimit.setVisibility(View.GONE);
                            txtSpeedLimit.setVisibility(View.GONE);
                        } else if ( flag.equalsIgnoreCase("FUEL") )
                        {
                            PreferenceManagerUtil.setReprotTySelection(getActivity(), "FUEL");
                            spnAssets.setVisibility(View.VISIBLE);
                            lblAsset.setVisibility(View.VISIBLE);
                            txtDuration.setVisibility(View.GONE);
                            txtDurationLable.setVisibility(View.GONE);
                            lblSpeedLimit.setVisibility(View.GONE);
                            txtSpeedLimit.setVisibility(View.GONE);
                        } else if ( flag.equalsIgnoreCase("POWERCUT") )
                        {
                            PreferenceManagerUtil.setReprotTySelection(getActivity(), "POWERCUT");
                            spnAssets.setVisibility(View.VISIBLE);
                            lblAsset.setVisibility(View.VISIBLE);
                            txtDuration.setVisibility(View.GONE);
                            txtDurationLable.setVisibility(View.GONE);
                            lblSpeedLimit.setVisibility(View.GONE);
                            txtSpeedLimit.setVisibility(View.GONE);
                        } else if ( flag.equalsIgnoreCase("SPEEDG") )
                        {
                            spnAssets.setVisibility(View.VISIBLE);
                            lblAsset.setVisibility(View.VISIBLE);
                            PreferenceManagerUtil.setReprotTySelection(getActivity(), "SPEEDG");
                            txtDuration.setVisibility(View.GONE);
                            txtDurationLable.setVisibility(View.GONE);
                            lblSpeedLimit.setVisibility(View.GONE);
                            txtSpeedLimit.setVisibility(View.GONE);
                        } else if ( flag.equalsIgnoreCase("VPS") )
                        {
                            spnAssets.setVisibility(View.VISIBLE);
                            lblAsset.setVisibility(View.VISIBLE);
                            PreferenceManagerUtil.setReprotTySelection(getActivity(), "VPS");
                            txtDuration.setVisibility(View.GONE);
                            txtDurationLable.setVisibility(View.GONE);
                            lblSpeedLimit.setVisibility(View.GONE);
                            txtSpeedLimit.setVisibility(View.GONE);
                        } else if ( flag.equalsIgnoreCase("OVERIDLE") )
                        {
                            spnAssets.setVisibility(View.VISIBLE);
                            lblAsset.setVisibility(View.VISIBLE);
                            PreferenceManagerUtil.setReprotTySelection(getActivity(), "OVERIDLE");
                            txtDuration.setVisibility(View.GONE);
                            txtDurationLable.setVisibility(View.GONE);
                            lblSpeedLimit.setVisibility(View.GONE);
                            txtSpeedLimit.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView)
                {

                }
            });

            // vehicleNoList runs parallel to vList; the picked row gives the label shown above the
            // report and the device id Go sends. As with the report spinner, the first vehicle is
            // reported on layout, so both are set before any touch when the list is not empty.
            spnAssets.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {

                    vehicleName = vehicleNoList.get(i).getVEHICLENO() + " " + vehicleNoList.get(i).getDRIVERNAME();
                    filterdeviceID = vehicleNoList.get(i).getDeviceid();

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView)
                {

                }
            });

            // Go clears rmList, settles reportValue from the radio buttons, records stp and ndp,
            // starts the request that matches flag and closes the dialog; the results arrive later
            // in that request's callback.
            btnGo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        rmList.clear();
                    } catch ( Exception e )
                    {
                        e.printStackTrace();
                    }

                    // The all-vehicle summary needs no vehicle, only the two date texts.
                    if ( flag.equalsIgnoreCase("ALL_VEHICLE_SUMMARY") )
                    {
                        if ( rdexcell.isChecked() )
                        {
                            reportValue = "csv";
                            Log.d("FRP", "=>" + reportValue);
                        } else if ( rdpdf.isChecked() )
                        {
                            reportValue = "pdf";
                            Log.d("FRP", "=>" + reportValue);
                        } else if ( rdmail.isChecked() )
                        {
                            reportValue = "mail";
                            Log.d("FRP", "=>" + reportValue);
                        }
                        String sDate = dtPickerDateStartdate.getText().toString();
                        String eDate = dtPickerDateEndDate.getText().toString();
                        // stp and ndp keep the full box texts, time included, for the export file
                        // name.
                        stp = sDate;
                        ndp = eDate;
                        try
                        {
                            // The summary request runs without a connection check, unlike the
                            // per-vehicle path below.
                            getSummaryData(flag, sDate, eDate);
                        } catch ( InvalidKeySpecException e )
                        {
                            e.printStackTrace();
                        } catch ( NoSuchAlgorithmException e )
                        {
                            e.printStackTrace();
                        }
                        // The dialog closes straight away; any failure shows up later as an alert
                        // from the callback.
                        reportFilterDialog.cancel();
                    } else if ( flag.equalsIgnoreCase("VDR") )
                    {
                        if ( rdexcell.isChecked() )
                        {
                            reportValue = "csv";
                            Log.d("FRP", "=>" + reportValue);
                        } else if ( rdpdf.isChecked() )
                        {
                            reportValue = "pdf";
                            Log.d("FRP", "=>" + reportValue);
                        } else if ( rdmail.isChecked() )
                        {
                            reportValue = "mail";
                            Log.d("FRP", "=>" + reportValue);
                        }
                        String sDate = dtPickerDateStartdate.getText().toString();
                        String eDate = dtPickerDateEndDate.getText().toString();
                        stp = sDate;
                        ndp = eDate;
                        try
                        {
                            // The distance report takes its vehicle from filterdeviceID, the
                            // spinner choice, rather than from a parameter.
                            getDeviceKm(flag, sDate, eDate);
                        } catch ( InvalidKeySpecException e )
                        {
                            e.printStackTrace();
                        } catch ( NoSuchAlgorithmException e )
                        {
                            e.printStackTrace();
                        }
                        reportFilterDialog.cancel();
                    } else
                    {

                        if ( rdexcell.isChecked() )
                        {
                            reportValue = "csv";
                            Log.d("FRP", "=>" + reportValue);
                        } else if ( rdpdf.isChecked() )
                        {
                            reportValue = "pdf";
                            Log.d("FRP", "=>" + reportValue);
                        } else if ( rdmail.isChecked() )
                        {
                            reportValue = "mail";
                            Log.d("FRP", "=>" + reportValue);
                        }
                        try
                        {

                            // The box texts replace any date-only values the time pickers put into
                            // stp and ndp.
                            stp = dtPickerDateStartdate.getText().toString();
                            ndp = dtPickerDateEndDate.getText().toString();

                            // tlHeader and tl are cleared only when tlHeader has been set.
                            if ( tlHeader != null )
                            {
                                tlHeader.removeAllViews();
                                tl.removeAllViews();
                            }
                            String reportName = flag;
                            String vnoname = vehicleName;
                            // OVERSPEED takes the speed limit; every other type takes the duration
                            // box, even when that box is hidden, so the request carries whatever
                            // text it holds.
                            if ( flag.equalsIgnoreCase("OVERSPEED") )
                            {
                                overspeed = txtSpeedLimit.getText().toString().trim();
                            } else
                            {
                                duration = txtDuration.getText().toString().trim();
                            }

                            // The request goes ahead when either the report flag or the vehicle
                            // label is non-empty; with a flag set the vehicle label is not looked
                            // at.
                            if ( !reportName.equalsIgnoreCase("") || !vnoname.equalsIgnoreCase("") )
                            {

                                String sDate = dtPickerDateStartdate.getText().toString();
                                String eDate = dtPickerDateEndDate.getText().toString();
                                // The header shows the chosen range and vehicle before the reply
                                // arrives; most report branches then overwrite the vehicle text
                                // from the rows.
                                txtReportDuration.setText("From:" + sDate + " To:" + eDate);
                                txtVehicleInfo.setText("" + vnoname);
                                if ( ConnectionDetection.isOnline(getActivity()) )
                                {
                                    try
                                    {
                                        getReports(filterdeviceID, reportName, sDate, eDate, overspeed, duration);
                                    } catch ( InvalidKeySpecException e )
                                    {
                                        e.printStackTrace();
                                    } catch ( NoSuchAlgorithmException e )
                                    {
                                        e.printStackTrace();
                                    }
                                } else
                                {
                                    showNetGone(getActivity());
                                }
                            }
                            // Closes the dialog whether or not a request was made.
                            reportFilterDialog.cancel();
                        } catch ( Exception e )
                        {
                            e.printStackTrace();
                        }
                    }

                }
            });
            reportFilterDialog.show();
        } catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows a date dialog; OK turns the picked date into text with getCurrentDate and opens
     * getTimePicker with it, which writes the start box. Cancel closes it and leaves the box
     * unchanged.
     */
    public void startDatePicker()
    {
        try
        {
            final Dialog strDTPDialog = new Dialog(getActivity());
            strDTPDialog.setContentView(R.layout.start_dtp);
            // dtpStartDate is shared with endDatePicker, so getCurrentDate reads whichever date
            // picker was created last.
            dtpStartDate = ( DatePicker ) strDTPDialog.findViewById(R.id.strDTPDialog);
            TextView txtCancel = ( TextView ) strDTPDialog.findViewById(R.id.txtCancel);
            TextView txtOK = ( TextView ) strDTPDialog.findViewById(R.id.txtOK);
            txtCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    strDTPDialog.cancel();
                }
            });

            txtOK.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String text = getCurrentDate();
                    getTimePicker("" + text);
                    strDTPDialog.cancel();
                }
            });
            strDTPDialog.show();
        } catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds "day/month/year" from dtpStartDate without zero padding, adding 1 because DatePicker
     * months count from 0: day 5 of the third month gives "5/3/" plus the year.
     */
    public String getCurrentDate()
    {
        StringBuilder builder = null;
        try
        {
            builder = new StringBuilder();
            builder.append((dtpStartDate.getDayOfMonth() + "/"));
            builder.append((dtpStartDate.getMonth() + 1) + "/");
            builder.append((dtpStartDate.getYear()));
        } catch ( Exception e )
        {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Same as startDatePicker, but OK goes on to getTimePickerendEndDate, which writes the end
     * box.
     */
    public void endDatePicker()
    {
        try
        {
            final Dialog strDTPDialog = new Dialog(getActivity());
            strDTPDialog.setContentView(R.layout.start_dtp);
            dtpStartDate = ( DatePicker ) strDTPDialog.findViewById(R.id.strDTPDialog);
            TextView txtCancel = ( TextView ) strDTPDialog.findViewById(R.id.txtCancel);
            TextView txtOK = ( TextView ) strDTPDialog.findViewById(R.id.txtOK);
            txtCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    strDTPDialog.cancel();
                }
            });

            txtOK.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String text = getCurrentDate();
                    getTimePickerendEndDate("" + text);
                    strDTPDialog.cancel();
                }
            });
            strDTPDialog.show();
        } catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Time dialog preset to 00:00; OK writes date plus time into the start box, and stp gets only
     * the date. stpTimePicker is shared with the end-time dialog.
     */
    public void getTimePicker(final String sDate)
    {
        try
        {
            final Dialog stpTimePickerDialog = new Dialog(getActivity());
            stpTimePickerDialog.setContentView(R.layout.stat_time_picker);
            stpTimePicker = ( TimePicker ) stpTimePickerDialog.findViewById(R.id.startTimePicker);
            String hrs = "00";
            String mnts = "00";
            int hours = Integer.parseInt(hrs);
            int mins = Integer.parseInt(mnts);

            stpTimePicker.setCurrentHour(hours);
            stpTimePicker.setCurrentMinute(mins);
            TextView txtCancel = ( TextView ) stpTimePickerDialog.findViewById(R.id.txtCancel);
            TextView txtOk = ( TextView ) stpTimePickerDialog.findViewById(R.id.txtOk);

            txtCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    stpTimePickerDialog.cancel();
                }
            });

            txtOk.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    String strCurrentTime = getCurrentTime();
                    // getCurrentTime supplies the leading space, so date "5/3/YYYY" and the time
                    // 9:05 give "5/3/YYYY 9:5:00".
                    dtPickerDateStartdate.setText(sDate + strCurrentTime);
                    // Go later overwrites stp with the full box text, time included.
                    stp = sDate;

                    stpTimePickerDialog.cancel();

                }
            });

            stpTimePickerDialog.show();
        } catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Time dialog for the end box, preset to 23:59; OK writes date plus time there and puts the
     * date alone into ndp.
     */
    public void getTimePickerendEndDate(final String sDate)
    {
        try
        {
            final Dialog stpTimePickerDialog = new Dialog(getActivity());
            stpTimePickerDialog.setContentView(R.layout.stat_time_picker);
            stpTimePicker = ( TimePicker ) stpTimePickerDialog.findViewById(R.id.startTimePicker);

            String hrs1 = "23";
            String mnts1 = "59";

            int hours = Integer.parseInt(hrs1);
            int mins = Integer.parseInt(mnts1);

            stpTimePicker.setCurrentHour(hours);
            stpTimePicker.setCurrentMinute(mins);
            TextView txtCancel = ( TextView ) stpTimePickerDialog.findViewById(R.id.txtCancel);
            TextView txtOk = ( TextView ) stpTimePickerDialog.findViewById(R.id.txtOk);

            txtCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    stpTimePickerDialog.cancel();
                }
            });

            txtOk.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String strCurrentTime = getCurrentTime();
                    dtPickerDateEndDate.setText(sDate + strCurrentTime);
                    ndp = sDate;
                    stpTimePickerDialog.cancel();
                }
            });

            stpTimePickerDialog.show();
        } catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads stpTimePicker, the time picker created last, as " H:M:00" with no zero padding: 23 and
     * 59 give " 23:59:00", and 9 and 5 give " 9:5:00".
     */
    public String getCurrentTime()
    {
        String currentTime = " " + stpTimePicker.getCurrentHour() + ":" + stpTimePicker.getCurrentMinute() + ":00";
        return currentTime;
    }

    /**
     * End time of the default range, one second before midnight.
     */
    public String getEndTIme()
    {
        String time = "23:59:59";
        return time;
    }

    /**
     * Returns the input with every "-" turned into "/". The parse and format below only feed the
     * log, and a parse failure is printed while the converted text is still returned.
     */
    public String setupDate(String strDateandTime)
    {
        String strDate="";
        try
        {
            strDate = strDateandTime.replace("-", "/");
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String strTESTDate = sdf.format(sdf.parse(strDateandTime));
            Log.d("FRP", "setupDate=>" + strTESTDate);

        } catch ( ParseException e )
        {
            e.printStackTrace();
        }
        return strDate;

    }

    /**
     * Requests one report for one device and range and, in the callback, builds rmList, the
     * adapter, the toolbar title and the export copy for that type, then starts an export if
     * reportValue asks for one. Crypto or JSON errors while building the request are printed, and
     * the request is still sent with the fields already put.
     */
    private void getReports(String deviceId, final String reportType, String starttime, String endTime, String overSpeed, String duration) throws InvalidKeySpecException, NoSuchAlgorithmException
    {
        // Set before the request, so a menu export during loading already routes by the requested
        // type; each branch sets it again once rows arrive.
        rpType = reportType;
        try
        {
            // showProgressBar touches a view, so it is posted to the UI thread; once the fragment
            // is detached getActivity() is null and the exception is printed.
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    showProgressBar();
                }
            });
        } catch ( Exception e )
        {
            e.printStackTrace();
        }
        JSONObject jsonobj = new JSONObject();

        try
        {
            String username = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
            String password = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());
            jsonobj.put("deviceId", deviceId);
            jsonobj.put("reportType", reportType);
            jsonobj.put("startDateTime", starttime);
            jsonobj.put("endDateTime", endTime);
            jsonobj.put("overSpeed", overSpeed);
            jsonobj.put("duration", duration);
            // The stored username and password are encrypted with AES1 before they go into the
            // request body.
            jsonobj.put("username", AES1.getInstance().encrypt(username));
            jsonobj.put("password", AES1.getInstance().encrypt(password));
        } catch ( NoSuchPaddingException e )
        {
            e.printStackTrace();
        } catch ( InvalidKeyException e )
        {
            e.printStackTrace();
        } catch ( InvalidAlgorithmParameterException e )
        {
            e.printStackTrace();
        } catch ( IllegalBlockSizeException e )
        {
            e.printStackTrace();
        } catch ( BadPaddingException e )
        {
            e.printStackTrace();
        } catch ( UnsupportedEncodingException e )
        {
            e.printStackTrace();
        } catch ( JSONException e )
        {
            e.printStackTrace();
        }

        ReportController controller = new ReportController();
        try
        {
            // The result is handled only inside this callback; nothing after the call waits for
            // it.
            controller.callReportData(getActivity(), jsonobj, new APICallback1()
            {
                @Override
                public void onSuccess(String result)
                {
                    // Old rows are cleared before parsing, so an error or empty reply leaves
                    // rmList empty.
                    rmList.clear();
                    // An empty reply or the text "error" skips parsing and goes to the alerts in
                    // the else branch below.
                    if ( !result.equalsIgnoreCase("") && !result.equalsIgnoreCase("error") )
                    {
                        Log.d("**ReportResponse", "=>" + result);
                        try
                        {
                            JSONObject json = new JSONObject(result);
                            // Rows come in the "values" array of a JSON object; a missing array or
                            // missing key throws JSONException, which ends at the outer catch with
                            // "No record found.".
                            JSONArray arr = json.getJSONArray("values");
                            // An empty array alerts and returns before any branch, so the adapter
                            // stays as it was and no export starts.
                            if ( arr.length() == 0 )
                            {
                                hideProgressBar();
                                Util.simpleAlertDialog(getActivity(), "Ok", "", "No record found.");
                                return;
                            } else
                            {


                                // One branch per report type, matched without case. Each names its
                                // export headers, maps its JSON keys onto ReportModel, picks its
                                // adapter and title, and sets rpType to the upper-case name used
                                // by the menu and the export tasks; a type matched by no branch
                                // leaves rmList empty.
                                if ( reportType.equalsIgnoreCase("trip") )
                                {
                                    try
                                    {
                                        // Trip export columns, in file order.
                                        String[] header = {"StartDate", "Stop Date", "Duration", "Event Name","Distance",
                                                "Fuel","Location","Last Location"};
                                        for ( int lp = 0; lp < arr.length(); lp++ )
                                        {
                                            JSONObject jobj = arr.getJSONObject(lp);
                                            // rm is a field but a new model is made per row, so
                                            // the list holds distinct objects; after the loop rm
                                            // is the last row.
                                            rm = new ReportModel();
                                            rm.setViewType("TRIP");
                                            rm.setDeviceid(jobj.getString("deviceid"));
                                            rm.setVEHICLENO(jobj.getString("vehicleno"));
                                            rm.setDRIVERNAME(jobj.getString("drivername"));
                                            rm.setStartdatetime(jobj.getString("startdatetime"));
                                            rm.setStopDateTime(jobj.getString("StopDateTime"));
                                            rm.setDuration(jobj.getString("Duration"));
                                            rm.setEventName(jobj.getString("EventName"));
                                            rm.setDistance(jobj.getString("Distance"));
                                            rm.setFuel(jobj.getString("Fuel"));
                                            rm.setLocation(jobj.getString("Location"));
                                            rm.setLastLocation(jobj.getString("LastLocation"));
                                            rm.setTotalDistance(jobj.getString("TotalDistance"));
                                            rmList.add(rm);
                                            // Set per row, so the header ends up with the vehicle
                                            // and driver of the last row.
                                            txtVehicleInfo.setText(rm.getVEHICLENO() + " " + rm.getDRIVERNAME());
                                        }
                                        try
                                        {
                                            // Trip hides the distance line, which only HISTORY
                                            // fills.
                                            txtTotalDistance.setVisibility(View.GONE);
                                            ((MainActivity) getActivity()).toolbarTitle.setText("Trip Report");
                                        } catch ( Exception e )
                                        {
                                            e.printStackTrace();
                                        }

                                        // A new trip adapter is built only in view-only mode.
                                        if ( reportValue.equalsIgnoreCase("") )
                                        {
                                            rpt = new RPTripAdapter(getActivity(), rmList);
                                            rcReports.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        }

                                        rcReports.setAdapter(rpt);
                                        rpType = "TRIP";
                                        // A copy rather than rmList itself, so the next clear of
                                        // rmList does not empty the rows an export will write.
                                        excellReportList = new ArrayList<>(rmList);
                                        excellHeaders = header;
                                        Log.d("FGR", "Trip=>" + excellReportList.size());

                                        // Hides the bar once the list is set; an export started
                                        // below shows it again from its onPreExecute.
                                        hideProgressBar();

                                    } catch ( JSONException e )
                                    {
                                        e.printStackTrace();
                                        showAlertForCrash(getActivity(), "Ok", "", getActivity().getResources().getString(R.string.crash_dialog));
                                        hideProgressBar();
                                    }

                                } else if ( reportType.equalsIgnoreCase("HISTORY") )
                                {
                                    try
                                    {
                                        // History export columns, in file order.
                                        String[] header = {"EventName", "Date Time", "Speed", "Distance","Fuel","Location1","Location2"};
                                        excellHeaders = header;
                                        if ( arr.length() != 0 )
                                        {
                                            for ( int lp = 0; lp < arr.length(); lp++ )
                                            {
                                                JSONObject jobj = arr.getJSONObject(lp);
                                                rm = new ReportModel();
                                                rm.setViewType("HISTORY");
                                                rm.setDeviceid(jobj.getString("DeviceId"));
                                                rm.setVEHICLENO(jobj.getString("VehicleNo"));
                                                rm.setDRIVERNAME(jobj.getString("Drivername"));
                                                rm.setGPSDATE(jobj.getString("GpsDate"));
                                                rm.setGPSTIME(jobj.getString("GpsTime"));
                                                rm.setSPEED(jobj.getString("Speed"));
                                                rm.setLocation(jobj.getString("LOCATION"));
                                                rm.setEventName(jobj.getString("EventName"));
                                                rm.setEventDateTime(jobj.getString("EventDateTime"));
                                                rm.setEVENTID(jobj.getString("EventId"));
                                                rm.setMilage(jobj.getString("Mileage"));
                                                rm.setTemp(jobj.getString("Temprature"));
                                                rm.setFuel(jobj.getString("Fuel"));
                                                rmList.add(rm);
                                                txtVehicleInfo.setText(rm.getVEHICLENO() + " " + rm.getDRIVERNAME());
                                            }
                                            try
                                            {
                                                txtTotalDistance.setVisibility(View.VISIBLE);
                                                // Distance is the last row's mileage minus the first
                                                // row's, shown to two decimals in the default
                                                // locale: 1200.50 on the first row and 1315.25 on
                                                // the last give "Distance : 114.75". A value that
                                                // does not parse is printed and the old text stays.
                                                double dist = ( Double.parseDouble(rmList.get(rmList.size() - 1).getMilage())) -
                                                        Double.parseDouble(rmList.get(0).getMilage());
                                                txtTotalDistance.setText("Distance : " + String.format("%.2f", dist));
                                            } catch ( Exception e )
                                            {
                                                e.printStackTrace();
                                            }

                                            // The history adapter is rebuilt only in view-only
                                            // mode.
                                            if ( reportValue.equalsIgnoreCase("") )
                                            {
                                                rph = new RPHistoryAdapter(getActivity(), rmList);
                                                rcReports.setLayoutManager(new LinearLayoutManager(getActivity()));
                                                rcReports.setAdapter(rph);
                                            }

                                            try
                                            {
                                                // Recomputes the same distance from the same rows.
                                                txtTotalDistance.setVisibility(View.VISIBLE);
                                                double distance = ( Double.parseDouble(rmList.get(rmList.size() - 1).getMilage())) -
                                                        Double.parseDouble(rmList.get(0).getMilage());
                                                txtTotalDistance.setText("Distance : " + String.format("%.2f", distance));
                                            } catch ( Exception e )
                                            {
                                                e.printStackTrace();
                                            }
                                        } else
                                        {
                                            showAlertForCrash(getActivity(), "Ok", "", getActivity().getResources().getString(R.string.crash_dialog));
                                        }

                                        ((MainActivity) getActivity()).toolbarTitle.setText("History Report");

                                        Log.d("FGR", "history=>" + rmList.size());
                                        // HISTORY sets rpType and the export copy after the title,
                                        // outside the row check.
                                        rpType = "HISTORY";
                                        excellReportList = new ArrayList<>(rmList);
                                        Log.d("FGR", "history=>" + excellReportList.size());

                                        hideProgressBar();

                                    } catch ( JSONException e )
                                    {
                                        e.printStackTrace();
                                        showAlertForCrash(getActivity(), "Ok", "", getActivity().getResources().getString(R.string.crash_dialog));
                                        hideProgressBar();
                                    }
                                } else if ( reportType.equalsIgnoreCase("DRIVING") )
                                {
                                    try
                                    {
                                        // Driving export columns, in file order.
                                        String[] header = {"EventName", "Date Time", "Speed", "Distance", "Location"};
                                        excellHeaders = header;
                                        if ( arr.length() != 0 )
                                        {
                                            for ( int lp = 0; lp < arr.length(); lp++ )
                                            {
                                                JSONObject jobj = arr.getJSONObject(lp);
                                                rm = new ReportModel();
                                                rm.setViewType("DRIVING");
                                                rm.setGPSDATE(jobj.getString("GpsDate"));
                                                rm.setGPSTIME(jobj.getString("GpsTime"));
                                                rm.setDeviceid(jobj.getString("DeviceId"));
                                                rm.setSPEED(jobj.getString("Speed"));
                                                rm.setLocation(jobj.getString("LOCATION"));
                                                rm.setEventName(jobj.getString("EventName"));
                                                rm.setVEHICLENO(jobj.getString("VehicleNo"));
                                                rm.setDRIVERNAME(jobj.getString("DriverName"));
                                                rm.setEventDateTime(jobj.getString("EventDateTime"));
                                                rm.setEVENTID(jobj.getString("EventId"));
                                                rm.setMilage(jobj.getString("Mileage"));
                                                rm.setTemp(jobj.getString("Temprature"));
                                                rmList.add(rm);
                                                txtVehicleInfo.setText(rm.getVEHICLENO() + " " + rm.getDRIVERNAME());
                                            }
                                            txtTotalDistance.setVisibility(View.GONE);
                                            // Driving, idle, stop, overspeed, AC, fuel, powercut,
                                            // temperature, VPS and over-idle adapters are rebuilt
                                            // whatever reportValue holds; only trip and history
                                            // check it.
                                            rpd = new RPDrivingAdapter(getActivity(), rmList);
                                            rcReports.setLayoutManager(new LinearLayoutManager(getActivity()));
                                            rcReports.setAdapter(rpd);
                                        } else
                                        {
                                            showAlertForCrash(getActivity(), "Ok", "", getActivity().getResources().getString(R.string.crash_dialog));
                                        }

                                        try
                                        {
                                            ((MainActivity) getActivity()).toolbarTitle.setText("Driving Report");
                                        } catch ( Exception e )
                                        {
                                            e.printStackTrace();
                                        }

                                        rpType = "DRIVING";
                                        excellReportList = new ArrayList<>(rmList);
                                        Log.d("FGR", "driving=>" + excellReportList.size());

                                        hideProgressBar();

                                    } catch ( JSONException e )
                                    {
                                        e.printStackTrace();
                                        showAlertForCrash(getActivity(), "Ok", "", getActivity().getResources().getString(R.string.crash_dialog));
                                        hideProgressBar();
                                    }

                                } else if ( reportType.equalsIgnoreCase("IDLE") )
                                {
                                    try
                                    {
                                        // Idle and stop rows carry start, stop, duration and
                                        // location, and both export those four columns.
                                        String[] header = {"Start Date", "Stop Date", "Duration", "Location"};
                                        excellHeaders = header;
                                        for ( int lp = 0; lp < arr.length(); lp++ )
                                        {
                                            JSONObject jobj = arr.getJSONObject(lp);
                                            rm = new ReportModel();
                                            rm.setViewType("IDLE");
                                            rm.setDeviceid(jobj.getString("deviceid"));
                                            rm.setVEHICLENO(jobj.getString("vehicleno"));
                                            rm.setDRIVERNAME(jobj.getString("drivername"));
                                            rm.setStartdatetime(jobj.getString("startdatetime"));
                                            rm.setStopDateTime(jobj.getString("StopDateTime"));
                                            rm.setDuration(jobj.getString("Duration"));
                                            rm.setLocation(jobj.getString("Location"));

                                            rmList.add(rm);
                                            txtVehicleInfo.setText(rm.getVEHICLENO() + " " + rm.getDRIVERNAME());
                                        }
                                        txtTotalDistance.setVisibility(View.GONE);
                                        rpid = new RPIdealAdapter(getActivity(), rmList);
                                        rcReports.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        rcReports.setAdapter(rpid);
                                        ((MainActivity) getActivity()).toolbarTitle.setText("Idle Report");
                                        rpType = "IDLE";
                                        excellReportList = new ArrayList<>(rmList);
                                        Log.d("FGR", "idle=>" + excellReportList.size());

                                        hideProgressBar();

                                    } catch ( JSONException e )
                                    {
                                        e.printStackTrace();
                                        showAlertForCrash(getActivity(), "Ok", "", getActivity().getResources().getString(R.string.crash_dialog));
                                        hideProgressBar();
                                    }

                                } else if ( reportType.equalsIgnoreCase("STOP") )
                                {
                                    try
                                    {
                                        String[] header = {"Start Date", "Stop Date", "Duration", "Location"};
                                        excellHeaders = header;
                                        for ( int lp = 0; lp < arr.length(); lp++ )
                                        {
                                            JSONObject jobj = arr.getJSONObject(lp);
                                            rm = new ReportModel();
                                            rm.setViewType("STOP");
                                            rm.setDeviceid(jobj.getString("deviceid"));
                                            rm.setVEHICLENO(jobj.getString("vehicleno"));
                                            rm.setDRIVERNAME(jobj.getString("drivername"));
                                            rm.setStartdatetime(jobj.getString("startdatetime"));
                                            rm.setStopDateTime(jobj.getString("StopDateTime"));
                                            rm.setDuration(jobj.getString("Duration"));
                                            rm.setLocation(jobj.getString("Location"));
                                            // Stop rows also keep their coordinates from "lat" and
                                            // "lng".
                                            rm.setLat(jobj.getString("lat"));
                                            rm.setLongi(jobj.getString("lng"));

                                            rmList.add(rm);
                                            txtVehicleInfo.setText(rm.getVEHICLENO() + " " + rm.getDRIVERNAME());
                                        }
                                        txtTotalDistance.setVisibility(View.GONE);
                                        rpstp = new RPStopAdapter(getActivity(), rmList);
                                        rcReports.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        rcReports.setAdapter(rpstp);

                                        ((MainActivity) getActivity()).toolbarTitle.setText("Stop Report");

                                        rpType = "STOP";
                                        excellReportList = new ArrayList<>(rmList);

                                        Log.d("FGR", "stop=>" + excellReportList.size());

                                        hideProgressBar();

                                    } catch ( JSONException e )
                                    {
                                        e.printStackTrace();
                                        showAlertForCrash(getActivity(), "Ok", "", getActivity().getResources().getString(R.string.crash_dialog));
                                        hideProgressBar();
                                    }

                                } else if ( reportType.equalsIgnoreCase("OVERSPEED") )
                                {
                                    try
                                    {
                                        String[] header = {"Event Name", "Date Time", "Speed", "Location"};
                                        excellHeaders = header;
                                        // Overspeed, AC, fuel, VPS and over-idle rows set no
                                        // vehicle or driver, so the vehicle header keeps its
                                        // earlier text.
                                        for ( int lp = 0; lp < arr.length(); lp++ )
                                        {
                                            JSONObject jobj = arr.getJSONObject(lp);

                                            rm = new ReportModel();
                                            rm.setViewType("OVERSPEED");
                                            rm.setSPEED(jobj.getString("Speed"));
                                            rm.setLocation(jobj.getString("LOCATION"));
                                            rm.setEventName(jobj.getString("EventName"));
                                            rm.setEventDateTime(jobj.getString("EventDateTime"));

                                            rmList.add(rm);
                                        }

                                        txtTotalDistance.setVisibility(View.GONE);
                                        rpospd = new RPOSpeedAdapter(getActivity(), rmList);
                                        rcReports.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        rcReports.setAdapter(rpospd);
                                        ((MainActivity) getActivity()).toolbarTitle.setText("Overspeed Report");
                                        rpType = "OVERSPEED";
                                        excellReportList = new ArrayList<>(rmList);
                                        Log.d("FGR", "Overspeed=>" + excellReportList.size());

                                        hideProgressBar();

                                    } catch ( JSONException e )
                                    {
                                        e.printStackTrace();
                                        showAlertForCrash(getActivity(), "Ok", "", getActivity().getResources().getString(R.string.crash_dialog));
                                        hideProgressBar();
                                    }

                                } else if ( reportType.equalsIgnoreCase("AC") )
                                {
                                    try
                                    {
                                        String[] header = {"Start Time", "Stop Time", "Duration", "Event Name","Distance","Fuel","Location","Last Location"};
                                        excellHeaders = header;
                                        for ( int lp = 0; lp < arr.length(); lp++ )
                                        {
                                            JSONObject jobj = arr.getJSONObject(lp);
                                            rm = new ReportModel();
                                            rm.setViewType("AC");
                                            rm.setSPEED(jobj.getString("Speed"));
                                            rm.setLocation(jobj.getString("LOCATION"));
                                            rm.setEventName(jobj.getString("EventName"));
                                            rm.setEventDateTime(jobj.getString("EventDateTime"));
                                            rm.setStartdatetime(jobj.getString("startdatetime"));
                                            rm.setStopDateTime(jobj.getString("StopDateTime"));
                                            rm.setDuration(jobj.getString("Duration"));
                                            rm.setDistance(jobj.getString("Distance"));
                                            rm.setFuel(jobj.getString("Fuel"));
                                            rm.setLastLocation(jobj.getString("LastLocation"));

                                            rmList.add(rm);
                                        }

                                        txtTotalDistance.setVisibility(View.GONE);
                                        rcReports.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        // The AC adapter goes straight to rcReports and is kept in
                                        // no field.
                                        rcReports.setAdapter(new RPACAdapter(getActivity(), rmList));
                                        ((MainActivity) getActivity()).toolbarTitle.setText("AC Report");
                                        rpType = "AC";
                                        excellReportList = new ArrayList<>(rmList);

                                        Log.d("FGR", "AC=>" + excellReportList.size());

                                        hideProgressBar();

                                    } catch ( JSONException e )
                                    {
                                        e.printStackTrace();
                                        showAlertForCrash(getActivity(), "Ok", "", getActivity().getResources().getString(R.string.crash_dialog));
                                        hideProgressBar();
                                    }
                                } else if ( reportType.equalsIgnoreCase("FUEL") )
                                {
                                    try
                                    {

                                        // Fuel rows carry the "Ai1" value along with GPS and event
                                        // times.
                                        String[] header = {"GPS Time", "Ai1", "Event DateTime"};
                                        excellHeaders = header;

                                        for ( int lp = 0; lp < arr.length(); lp++ )
                                        {
                                            JSONObject jobj = arr.getJSONObject(lp);
                                            rm = new ReportModel();
                                            rm.setViewType("FUEL");
                                            rm.setGPSDATE(jobj.getString("GpsDate"));
                                            rm.setGPSTIME(jobj.getString("GpsTime"));
                                            rm.setAI1(jobj.getString("Ai1"));
                                            rm.setEventDateTime(jobj.getString("EventDateTime"));

                                            rmList.add(rm);
                                        }
                                        txtTotalDistance.setVisibility(View.GONE);
                                        rpf = new RPFuelAdapter(getActivity(), rmList);
                                        rcReports.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        rcReports.setAdapter(rpf);
                                        ((MainActivity) getActivity()).toolbarTitle.setText("Fuel Report");
                                        rpType = "FUEL";
                                        excellReportList = new ArrayList<>(rmList);
                                        Log.d("FGR", "FUel=>" + excellReportList.size());

                                        hideProgressBar();

                                    } catch ( JSONException e )
                                    {
                                        e.printStackTrace();
                                        showAlertForCrash(getActivity(), "Ok", "", getActivity().getResources().getString(R.string.crash_dialog));
                                        hideProgressBar();
                                    }
                                } else if ( reportType.equalsIgnoreCase("POWERCUT") )
                                {
                                    try
                                    {

                                        String[] header = {"GPS Date", "GPS Time", "Speed", "Location", "Event Name", "Asset No",
                                                "Driver Name", "Event DateTime", "Millage", "Ai1", "Temperature"};
                                        excellHeaders = header;
                                        for ( int lp = 0; lp < arr.length(); lp++ )
                                        {
                                            JSONObject jobj = arr.getJSONObject(lp);

                                            rm = new ReportModel();
                                            rm.setViewType("POWERCUT");
                                            rm.setGPSDATE(jobj.getString("GpsDate"));
                                            rm.setGPSTIME(jobj.getString("GpsTime"));
                                            rm.setDeviceid(jobj.getString("DeviceId"));
                                            rm.setSPEED(jobj.getString("Speed"));
                                            rm.setLocation(jobj.getString("Location"));
                                            rm.setEventName(jobj.getString("EventName"));
                                            rm.setVEHICLENO(jobj.getString("VehicleNo"));
                                            rm.setDRIVERNAME(jobj.getString("DriverName"));
                                            rm.setEventDateTime(jobj.getString("EventDateTime"));
                                            rm.setEVENTID(jobj.getString("EventId"));
                                            rm.setMilage(jobj.getString("Mileage"));
                                            // Powercut rows read the same value from the
                                            // lower-case key "ai1".
                                            rm.setAI1(jobj.getString("ai1"));
                                            rm.setTemp(jobj.getString("Temprature"));

                                            rmList.add(rm);
                                            txtVehicleInfo.setText(rm.getVEHICLENO() + " " + rm.getDRIVERNAME());
                                        }
                                        txtTotalDistance.setVisibility(View.GONE);
                                        rppc = new RPPCAdapter(getActivity(), rmList);
                                        rcReports.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        rcReports.setAdapter(rppc);
                                        ((MainActivity) getActivity()).toolbarTitle.setText("Powercut Report");
                                        rpType = "POWERCUT";
                                        excellReportList = new ArrayList<>(rmList);

                                        Log.d("FGR", "PowerCut=>" + excellReportList.size());

                                        hideProgressBar();

                                    } catch ( JSONException e )
                                    {
                                        e.printStackTrace();
                                        showAlertForCrash(getActivity(), "Ok", "", getActivity().getResources().getString(R.string.crash_dialog));
                                        hideProgressBar();
                                    }
                                } else if ( reportType.equalsIgnoreCase("TEMPE") )
                                {
                                    try
                                    {

                                        String[] header = {"Event Time", "Event Name", "Temperature", "Speed", "Location"};
                                        excellHeaders = header;
                                        for ( int lp = 0; lp < arr.length(); lp++ )
                                        {
                                            JSONObject jobj = arr.getJSONObject(lp);

                                            rm = new ReportModel();
                                            rm.setViewType("TEMPE");
                                            rm.setSPEED(jobj.getString("Speed"));
                                            rm.setLocation(jobj.getString("Location"));
                                            rm.setEventName(jobj.getString("EventName"));
                                            rm.setEventDateTime(jobj.getString("EventDateTime"));
                                            rm.setEVENTID(jobj.getString("EventId"));
                                            rm.setTemp(jobj.getString("Temprature"));
                                            // Temperature rows also keep the "Ign" value and the
                                            // vehicle and driver.
                                            rm.setIGN(jobj.getString("Ign"));
                                            rm.setVEHICLENO(jobj.getString("VehicleNo"));
                                            rm.setDRIVERNAME(jobj.getString("DriverName"));
                                            rmList.add(rm);

                                        }
                                        txtTotalDistance.setVisibility(View.GONE);
                                        rptmp = new RPTEMPAdapter(getActivity(), rmList);
                                        rcReports.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        rcReports.setAdapter(rptmp);
                                        ((MainActivity) getActivity()).toolbarTitle.setText("Temperature Report");
                                        rpType = "TEMPE";
                                        excellReportList = new ArrayList<>(rmList);

                                        Log.d("FGR", "Temperature=>" + excellReportList.size());

                                        hideProgressBar();

                                    } catch ( JSONException e )
                                    {
                                        e.printStackTrace();
                                        showAlertForCrash(getActivity(), "Ok", "", getActivity().getResources().getString(R.string.crash_dialog));
                                        hideProgressBar();
                                    }
                                } else if ( reportType.equalsIgnoreCase("SPEEDG") )
                                {
                                    // SPEEDG rows are parsed and exported, but no adapter is set
                                    // for them. The list on screen keeps whatever adapter it had
                                    // before.
                                    try
                                    {
                                        String[] header = {"GPS Date", "GPS Time", "Event DateTime", "Speed"};
                                        excellHeaders = header;

                                        for ( int lp = 0; lp < arr.length(); lp++ )
                                        {
                                            JSONObject jobj = arr.getJSONObject(lp);
                                            rm = new ReportModel();

                                            rm.setViewType("SPEEDG");
                                            rm.setGPSDATE(jobj.getString("GpsDate"));
                                            rm.setGPSTIME(jobj.getString("GpsTime"));
                                            rm.setEventDateTime(jobj.getString("EventDateTime"));
                                            rm.setSPEED(jobj.getString("Speed"));

                                            rmList.add(rm);
                                        }

                                        txtTotalDistance.setVisibility(View.GONE);
                                        ((MainActivity) getActivity()).toolbarTitle.setText("Speed Graph Report");
                                        rpType = "SPEEDG";
                                        excellReportList = new ArrayList<>(rmList);

                                        Log.d("FGR", "SpeedGraph=>" + excellReportList.size());

                                        hideProgressBar();

                                    } catch ( JSONException e )
                                    {
                                        e.printStackTrace();
                                        showAlertForCrash(getActivity(), "Ok", "", getActivity().getResources().getString(R.string.crash_dialog));
                                        hideProgressBar();
                                    }
                                } else if ( reportType.equalsIgnoreCase("VPS") )
                                {
                                    try
                                    {

                                        // VPS rows and columns match the SPEEDG ones.
                                        String[] header = {"GPS Date", "GPS Time", "Event DateTime", "Speed"};
                                        excellHeaders = header;
                                        for ( int lp = 0; lp < arr.length(); lp++ )

                                        {
                                            JSONObject jobj = arr.getJSONObject(lp);
                                            rm = new ReportModel();
                                            rm.setViewType("VPS");

                                            rm.setGPSDATE(jobj.getString("GpsDate"));
                                            rm.setGPSTIME(jobj.getString("GpsTime"));
                                            rm.setEventDateTime(jobj.getString("EventDateTime"));
                                            rm.setSPEED(jobj.getString("Speed"));

                                            rmList.add(rm);
                                        }

                                        txtTotalDistance.setVisibility(View.GONE);
                                        rpvps = new RPVPSAdapter(getActivity(), rmList);
                                        rcReports.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        rcReports.setAdapter(rpvps);
                                        ((MainActivity) getActivity()).toolbarTitle.setText("VPS Report");
                                        rpType = "VPS";
                                        excellReportList = new ArrayList<>(rmList);

                                        Log.d("FGR", "VPS=>" + excellReportList.size());

                                        hideProgressBar();

                                    } catch ( JSONException e )
                                    {
                                        e.printStackTrace();
                                        showAlertForCrash(getActivity(), "Ok", "", getActivity().getResources().getString(R.string.crash_dialog));
                                        hideProgressBar();
                                    }
                                } else if ( reportType.equalsIgnoreCase("OVERIDLE") )
                                {
                                    try
                                    {
                                        String[] header = {"GPS Date", "GPS Time", "Event DateTime", "Speed"};
                                        excellHeaders = header;
                                        for ( int lp = 0; lp < arr.length(); lp++ )

                                        {
                                            JSONObject jobj = arr.getJSONObject(lp);
                                            rm = new ReportModel();
                                            rm.setViewType("OVERIDLE");

                                            rm.setGPSDATE(jobj.getString("GpsDate"));
                                            rm.setGPSTIME(jobj.getString("GpsTime"));
                                            rm.setEventDateTime(jobj.getString("EventDateTime"));
                                            rm.setSPEED(jobj.getString("Speed"));
                                            // Over-idle rows add a location to the SPEEDG fields.
                                            rm.setLocation(jobj.getString("Location"));

                                            rmList.add(rm);
                                        }

                                        txtTotalDistance.setVisibility(View.GONE);
                                        rpordr = new RPORiderAdapter(getActivity(), rmList);
                                        rcReports.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        rcReports.setAdapter(rpordr);
                                        ((MainActivity) getActivity()).toolbarTitle.setText("Overridle Report");
                                        rpType = "OVERIDLE";
                                        excellReportList = new ArrayList<>(rmList);

                                        Log.d("FGR", "OverIdeal=>" + excellReportList.size());

                                        hideProgressBar();

                                    } catch ( JSONException e )
                                    {
                                        e.printStackTrace();
                                        hideProgressBar();
                                        // A parse error here alerts with the record-not-found text
                                        // instead of the crash text the other branches use.
                                        showAlertForCrash(getActivity(), "Ok", "", getActivity().getResources().getString(R.string.record_not_found));
                                    }
                                }
                            }

                            // The export starts only after rows and the export copy are in place.
                            // AsyncTask.execute is posted to the UI thread, where it has to be
                            // called.
                            if ( reportValue.equalsIgnoreCase("csv") )
                            {
                                try
                                {
                                    getActivity().runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // "CSV" in upper case still takes the csv path,
                                            // because the task compares modes without case.
                                            AsynchGenSheet areport = new AsynchGenSheet("CSV");
                                            areport.execute();

                                        }
                                    });
                                } catch ( Exception e )
                                {
                                    e.printStackTrace();
                                }
                            } else if ( reportValue.equalsIgnoreCase("pdf") )
                            {
                                try
                                {
                                    getActivity().runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            AsynchGenSheet areport = new AsynchGenSheet("pdf");
                                            areport.execute();

                                        }
                                    });
                                } catch ( Exception e )
                                {
                                    e.printStackTrace();
                                }
                            } else if ( reportValue.equalsIgnoreCase("mail") )
                            {
                                try
                                {
                                    // Mail is the only output whose bar is shown here before the
                                    // task starts.
                                    showProgressBar();
                                    getActivity().runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            AsynchGenSheet areport = new AsynchGenSheet("mail");
                                            areport.execute();

                                        }
                                    });
                                } catch ( Exception e )
                                {
                                    e.printStackTrace();
                                }
                            }

                        } catch ( JSONException e )
                        {
                            // Malformed JSON is reported to the user as no records.
                            e.printStackTrace();
                            hideProgressBar();
                            Util.simpleAlertDialog(getActivity(), "Ok", "", "No record found.");

                        }

                    } else
                    {
                        // "error" gets the generic failure text; an empty reply gets the
                        // record-not-found text.
                        if ( result.equalsIgnoreCase("error") )
                        {
                            hideProgressBar();
                            Util.simpleAlertDialog(getActivity(), "Ok", "", getResources().getString(R.string.something_went_wrong));
                        } else
                        {
                            hideProgressBar();
                            Util.simpleAlertDialog(getActivity(), "Ok", "", getResources().getString(R.string.record_not_found));
                        }
                    }
                }
            });

        } catch ( JSONException e )
        {
            // callReportData can throw JSONException before any callback; the alert's OK button
            // then restarts the dialog chain.
            e.printStackTrace();
            hideProgressBar();
            showAlertForCrash(getActivity(), "Ok", "", getActivity().getResources().getString(R.string.record_not_found));
        }
    }

    /**
     * Posts a notification saying where the export was written; tapping it opens a share chooser
     * for the intent passed in, which already carries the file. Any exception is printed and no
     * notification appears.
     */
    public void setFiledownloadProrgess(String strPath, Intent intenr)
    {
        try
        {

            System.out.println("Downloading the file notification");
            // These flags and the "from" extra go on the share intent itself, before the chooser
            // wraps it.
            intenr.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intenr.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intenr.putExtra("from", "notification");
            // The int cast keeps the low 32 bits of the millisecond clock, so exports made in
            // different milliseconds get different codes.
            int ID = ( int ) System.currentTimeMillis();

            // Each export gets a request code of its own, so each notification keeps its own
            // pending intent and file. FLAG_ONE_SHOT means this pending intent can be fired only
            // once.
            PendingIntent pIntent = PendingIntent.getActivity(getActivity(), ID, Intent.createChooser(intenr, "Share..."),
                    PendingIntent.FLAG_ONE_SHOT);

            final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            String NOTIFICATION_CHANNEL_ID = "progress_channel";

            // The builder names the channel created below; from API 26 a notification posted to a
            // channel that does not exist is not shown, which is why the channel is created before
            // notify.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(MyApplication.getAppContext(), NOTIFICATION_CHANNEL_ID);
            notificationBuilder.setSmallIcon(R.drawable.download);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.download));
            notificationBuilder.setContentTitle(getActivity().getResources().getString(R.string.file_downlaoding));
            notificationBuilder.setContentText("file is downloaded to : " + strPath);
            notificationBuilder.setColor(getResources().getColor(R.color.colorblue));
            // Tapping the notification does not remove it.
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setStyle(bigTextStyle);
            notificationBuilder.setContentIntent(pIntent);
            // Shows a full bar, 100 of 100, with no indeterminate animation.
            notificationBuilder.setProgress(100, 100, false);

            NotificationManager notificationManager = ( NotificationManager ) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist from API 26; creating one whose id already exists adds no second
            // channel, so repeating this on each export is fine.
            if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O )
            {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        "Channel human readable title", importance);
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // A new id from the clock gives each export its own notification instead of replacing
            // the last one.
            notificationManager.notify(( int ) System.currentTimeMillis(), notificationBuilder.build());
        } catch ( Exception e )
        {
            e.printStackTrace();
        }

    }

    /**
     * Requests the vehicle distance ("VDR") rows for the picked vehicle and range, shows them with
     * RPDeviceInfoAdapter and, if reportValue asks, exports them through AsynchGenSheet1.
     */
    private void getDeviceKm(final String rpType, final String sDate, final String eDate) throws InvalidKeySpecException, NoSuchAlgorithmException
    {
        // this.rpType is needed because the parameter has the same name; the menu routes exports
        // by the field.
        this.rpType = rpType;
        Log.d("ReportType", "rpType=>" + this.rpType);
        try
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    showProgressBar();
                }
            });
        } catch ( Exception e )
        {
            e.printStackTrace();
        }
        JSONObject jobj = new JSONObject();
        try
        {
            String username = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
            String password = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());
            String userId = PreferenceManagerUtil.getID(MyApplication.getAppContext());

            // The vehicle comes from filterdeviceID, the spinner choice, and the user id is sent
            // as well.
            jobj.put("deviceid", filterdeviceID);
            jobj.put("userid", userId);
            jobj.put("startdt", sDate);
            jobj.put("enddt", eDate);
            jobj.put("username", AES1.getInstance().encrypt(username));
            jobj.put("password", AES1.getInstance().encrypt(password));
        } catch ( NoSuchPaddingException e )
        {
            e.printStackTrace();
        } catch ( InvalidKeyException e )
        {
            e.printStackTrace();
        } catch ( InvalidAlgorithmParameterException e )
        {
            e.printStackTrace();
        } catch ( IllegalBlockSizeException e )
        {
            e.printStackTrace();
        } catch ( BadPaddingException e )
        {
            e.printStackTrace();
        } catch ( UnsupportedEncodingException e )
        {
            e.printStackTrace();
        } catch ( JSONException e )
        {
            e.printStackTrace();
        }

        ReportController controller = new ReportController();
        try
        {
            controller.callDeviceKmInfo(getActivity(), jobj, new APICallback1()
            {
                @Override
                public void onSuccess(String result)
                {
                    rmList.clear();
                    // Only an empty reply takes this branch; any other text, "null" included, is
                    // parsed as a JSON array, and a parse failure ends in the something-went-wrong
                    // alert.
                    if ( result.equalsIgnoreCase("") && !result.equalsIgnoreCase("null") && !result.equalsIgnoreCase(" ") )
                    {
                        Util.simpleAlertDialog(getActivity(), "Ok", "", getResources().getString(R.string.record_not_found));
                        hideProgressBar();
                    } else
                    {
                        try
                        {
                            // Unlike getReports, this reply is a bare JSON array.
                            JSONArray jsonArray = new JSONArray(result);

                            // An empty array changes nothing on screen and raises no alert.
                            if ( jsonArray.length() != 0 )
                            {
                                // gkmList is cleared only once rows are there, so an empty reply
                                // leaves the previous rows in place.
                                gkmList.clear();
                                for ( int i = 0; i < jsonArray.length(); i++ )
                                {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    SummaryModel lm = new SummaryModel();
                                    lm.setDateStamp(jsonObject.getString("datestamp"));
                                    lm.setTotalMileage(jsonObject.getString("totalmileage"));
                                    lm.setVehicleNo(jsonObject.getString("vehicleno"));
                                    gkmList.add(lm);

                                }
                                // The header shows the date range instead of a vehicle.
                                txtVehicleInfo.setText("From " + sDate + " To " + eDate);

                                // Distance export columns, in file order.
                                String[] header = {"Vehicle No", "mileage", "Date"};
                                excellHeaders1 = header;
                                // A copy, so clearing gkmList on the next run does not empty the
                                // rows an export writes.
                                excellReportList1 = new ArrayList<>(gkmList);
                                // FragmentReport.this is needed because the parameter rpType hides
                                // the field.
                                FragmentReport.this.rpType = "VDR";
                                try
                                {
                                    ((MainActivity) getActivity()).toolbarTitle.setText("Vehicle Distance Summary");
                                } catch ( Exception e )
                                {
                                    e.printStackTrace();
                                }
                                rpdeviceAdapter = new RPDeviceInfoAdapter(getActivity(), gkmList);
                                rcReports.setLayoutManager(new LinearLayoutManager(getActivity()));
                                rcReports.setAdapter(rpdeviceAdapter);
                                hideProgressBar();
                            }

                        } catch ( JSONException e )
                        {
                            e.printStackTrace();
                            Util.simpleAlertDialog(getActivity(), "Ok", "", getResources().getString(R.string.something_went_wrong));
                            hideProgressBar();
                        }

                        // The export step follows the parse and draws on excellReportList1 and
                        // excellHeaders1.
                        if ( reportValue.equalsIgnoreCase("csv") )
                        {
                            try
                            {
                                showProgressBar();
                                AsynchGenSheet1 smreport = new AsynchGenSheet1("csv");
                                smreport.execute();
                            } catch ( Exception e )
                            {
                                e.printStackTrace();
                            }
                        } else if ( reportValue.equalsIgnoreCase("pdf") )
                        {
                            try
                            {
                                AsynchGenSheet1 smreport = new AsynchGenSheet1("pdf");
                                smreport.execute();
                            } catch ( Exception e )
                            {
                                e.printStackTrace();
                            }
                        } else if ( reportValue.equalsIgnoreCase("mail") )
                        {
                            try
                            {
                                showProgressBar();
                                AsynchGenSheet1 smreport = new AsynchGenSheet1("mail");
                                smreport.execute();
                            } catch ( Exception e )
                            {
                                e.printStackTrace();
                            }
                        }
                        hideProgressBar();
                    }
                }
            });
        } catch ( JSONException e )
        {
            e.printStackTrace();
            hideProgressBar();
            showAlertForCrash(getActivity(), "Ok", "", getActivity().getResources().getString(R.string.record_not_found));
        }
    }

    /**
     * Requests the all-vehicle summary for a date range and shows it with RPSummaryAdapter;
     * exports go through AsynchGenSheet1 from excellReportList1.
     */
    private void getSummaryData(final String rpType, final String sDate, final String eDate) throws InvalidKeySpecException, NoSuchAlgorithmException
    {
        // As in getDeviceKm, the field has to be named through this because the parameter hides
        // it.
        this.rpType = rpType;
        Log.d("ReportType", "rpType=>" + this.rpType);
        try
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    showProgressBar();
                }
            });
        } catch ( Exception e )
        {
            e.printStackTrace();
        }

        JSONObject jsonobj = new JSONObject();
        try
        {
            String username = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
            String password = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());
            // Only the range and credentials are sent; no device or user id goes with this
            // request.
            jsonobj.put("startDateTime", sDate);
            jsonobj.put("endDateTime", eDate);
            jsonobj.put("username", AES1.getInstance().encrypt(username));
            jsonobj.put("password", AES1.getInstance().encrypt(password));
        } catch ( NoSuchPaddingException e )
        {
            e.printStackTrace();
        } catch ( InvalidKeyException e )
        {
            e.printStackTrace();
        } catch ( InvalidAlgorithmParameterException e )
        {
            e.printStackTrace();
        } catch ( IllegalBlockSizeException e )
        {
            e.printStackTrace();
        } catch ( BadPaddingException e )
        {
            e.printStackTrace();
        } catch ( UnsupportedEncodingException e )
        {
            e.printStackTrace();
        } catch ( JSONException e )
        {
            e.printStackTrace();
        }

        ReportController controller = new ReportController();
        try
        {
            controller.callSummaryReportData(getActivity(), jsonobj, new APICallback1()
            {
                @Override
                public void onSuccess(String result)
                {
                    rmList.clear();
                    if ( !result.equalsIgnoreCase("") && !result.equalsIgnoreCase("error") )
                    {
                        try
                        {
                            JSONObject jobj1 = new JSONObject(result);
                            // The reply is a JSON object whose "status" must be "success";
                            // anything else alerts "No record found.".
                            if ( jobj1.getString("status").equalsIgnoreCase("success") )
                            {
                                try
                                {
                                    JSONArray jsonArray = jobj1.getJSONArray("values");
                                    // smList is cleared just before the new rows go in.
                                    smList.clear();
                                    for ( int i = 0; i < jsonArray.length(); i++ )
                                    {
                                        JSONObject lmj = jsonArray.getJSONObject(i);
                                        SummaryModel lm = new SummaryModel();
                                        lm.setDeviceId(lmj.getString("DeviceId"));
                                        lm.setVehicleNo(lmj.getString("VehicleNo"));
                                        lm.setMaxSpeed(lmj.getString("MaxSpeed"));
                                        lm.setTotalDistance(lmj.getString("TotalDistance"));
                                        lm.setTotalTravelTime(lmj.getString("TotalTravelTime"));
                                        lm.setTotalIdleTime(lmj.getString("TotalIdleTime"));
                                        lm.setTotalStopTime(lmj.getString("TotalStopTime"));
                                        lm.setEngineOnTime(lmj.getString("EngineOnTime"));
                                        lm.setTotalStop(lmj.getString("TotalStop"));
                                        lm.setAverageSpeed(lmj.getString("AverageSpeed"));

                                        smList.add(lm);
                                    }
                                    txtVehicleInfo.setText("From " + sDate + " To " + eDate);

                                    // Summary export columns, in file order.
                                    String[] header = {"Vehicle Number", "Max Speed", "Total Distance", "Total TravelTime",
                                            "Total Idle Time", "Total Stop Time", "Engine On Time", "Total Stop", "Average Speed"};
                                    excellHeaders1 = header;
                                    excellReportList1 = new ArrayList<>(smList);

                                    Log.d("FGR", "OverIdeal=>" + excellReportList.size());


                                    // The export starts before the adapter is set below; it needs
                                    // only excellReportList1 and excellHeaders1, which are ready.
                                    if ( reportValue.equalsIgnoreCase("csv") )
                                    {
                                        try
                                        {
                                            showProgressBar();
                                            AsynchGenSheet1 smreport = new AsynchGenSheet1("csv");
                                            smreport.execute();
                                        } catch ( Exception e )
                                        {
                                            e.printStackTrace();
                                        }
                                    } else if ( reportValue.equalsIgnoreCase("pdf") )
                                    {
                                        try
                                        {
                                            AsynchGenSheet1 smreport = new AsynchGenSheet1("pdf");
                                            smreport.execute();
                                        } catch ( Exception e )
                                        {
                                            e.printStackTrace();
                                        }
                                    } else if ( reportValue.equalsIgnoreCase("mail") )
                                    {
                                        try
                                        {
                                            showProgressBar();
                                            AsynchGenSheet1 smreport = new AsynchGenSheet1("mail");
                                            smreport.execute();
                                        } catch ( Exception e )
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                    hideProgressBar();

                                } catch ( Exception e )
                                {
                                    e.printStackTrace();
                                    hideProgressBar();
                                }
                                try
                                {
                                    ((MainActivity) getActivity()).toolbarTitle.setText("All  Vehicle Summary");
                                } catch ( Exception e )
                                {
                                    e.printStackTrace();
                                }
                                // Set after the inner try, so it runs whether or not row parsing
                                // threw.
                                smAdapter = new RPSummaryAdapter(getActivity(), smList);
                                rcReports.setLayoutManager(new LinearLayoutManager(getActivity()));
                                rcReports.setAdapter(smAdapter);
                                FragmentReport.this.rpType = "ALL_VEHICLE_SUMMARY";
                                // excellReportList becomes an empty copy of the cleared rmList and
                                // excellHeaders the empty headers array, so the per-vehicle export
                                // path has nothing to write while this summary is shown; the menu
                                // sends ALL_VEHICLE_SUMMARY exports to AsynchGenSheet1 instead.
                                excellReportList = new ArrayList<>(rmList);
                                excellHeaders = headers;
                                Log.d("FGR", "Trip=>" + excellReportList.size());
                                hideProgressBar();
                            } else
                            {
                                hideProgressBar();
                                Util.simpleAlertDialog(getActivity(), "Ok", "", "No record found.");
                            }

                        } catch ( JSONException e )
                        {
                            e.printStackTrace();
                            hideProgressBar();
                            Util.simpleAlertDialog(getActivity(), "Ok", "", "No record found.");
                        }
                    } else
                    {
                        if ( result.equalsIgnoreCase("error") )
                        {
                            hideProgressBar();
                            Util.simpleAlertDialog(getActivity(), "Ok", "", getResources().getString(R.string.something_went_wrong));
                        } else
                        {
                            hideProgressBar();
                            Util.simpleAlertDialog(getActivity(), "Ok", "", getResources().getString(R.string.record_not_found));
                        }

                    }
                }
            });
        } catch ( JSONException e )
        {
            e.printStackTrace();
            hideProgressBar();
            showAlertForCrash(getActivity(), "Ok", "", getActivity().getResources().getString(R.string.record_not_found));

        }
    }

    /**
     * First step of the dialog chain: loads report names and flags, then calls
     * getDeviceListforReport when online. The four lists are cleared first so reopening the dialog
     * does not stack duplicates.
     */
    private void getReportType() throws InvalidKeySpecException, NoSuchAlgorithmException
    {
        rList.clear();
        rpTypeList.clear();
        vehicleNoList.clear();
        vList.clear();
        try
        {
            JSONObject jobj = new JSONObject();
            try
            {
                String username = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
                String password = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());
                String userId = PreferenceManagerUtil.getID(MyApplication.getAppContext());
                jobj.put("userid", userId);
                jobj.put("username", AES1.getInstance().encrypt(username));
                jobj.put("password", AES1.getInstance().encrypt(password));
            } catch ( NoSuchPaddingException e )
            {
                e.printStackTrace();
            } catch ( InvalidKeyException e )
            {
                e.printStackTrace();
            } catch ( InvalidAlgorithmParameterException e )
            {
                e.printStackTrace();
            } catch ( IllegalBlockSizeException e )
            {
                e.printStackTrace();
            } catch ( BadPaddingException e )
            {
                e.printStackTrace();
            } catch ( UnsupportedEncodingException e )
            {
                e.printStackTrace();
            } catch ( JSONException e )
            {
                e.printStackTrace();
            }

            ReportController controller = new ReportController();
            try
            {
                controller.callReportTypeData(getActivity(), jobj, new APICallback1()
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        // A null result does nothing, so the chain stops and no dialog opens.
                        if ( result != null )
                        {
                            try
                            {
                                Log.d("reportTypeDetails", "=>" + result);
                                // The reply is a bare JSON array of objects with "name" and
                                // "flag"; a JSON error is printed and the chain stops.
                                JSONArray arr = new JSONArray(result);
                                for ( int lp = 0; lp < arr.length(); lp++ )
                                {
                                    JSONObject jobj = arr.getJSONObject(lp);
                                    rm = new ReportModel();

                                    rm.setReportName(jobj.getString("name"));
                                    rm.setReportFlag(jobj.getString("flag"));
                                    // SPEEDG is left out of both lists, so it cannot be picked in
                                    // the dialog, and rList and rpTypeList keep the same length.
                                    if ( !jobj.getString("flag").equalsIgnoreCase("SPEEDG") )
                                    {
                                        rpTypeList.add(rm);
                                        rList.add(jobj.getString("name"));
                                    }
                                }

                                // The vehicle list is requested only after the report types are
                                // in, so both spinners have data when the dialog opens.
                                if ( ConnectionDetection.isOnline(getActivity()) )
                                {
                                    getDeviceListforReport();
                                } else
                                {
                                    showNetGone(getActivity());
                                }

                            } catch ( JSONException e )
                            {
                                e.printStackTrace();
                            } catch ( InvalidKeySpecException e )
                            {
                                e.printStackTrace();
                            } catch ( NoSuchAlgorithmException e )
                            {
                                e.printStackTrace();
                            }

                        }
                    }
                });

            } catch ( JSONException e )
            {
                e.printStackTrace();
            }

        } catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Second step of the chain: loads the user's vehicles into vehicleNoList and vList, then opens
     * filterReportDialog.
     */
    private void getDeviceListforReport() throws InvalidKeySpecException, NoSuchAlgorithmException
    {
        try
        {
            // Shown here and hidden again when filterReportDialog starts building the dialog.
            gifImageView.setVisibility(View.VISIBLE);
        } catch ( Exception e )
        {
            e.printStackTrace();
        }
        try
        {
            JSONObject jobj = new JSONObject();
            try
            {
                String username = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
                String password = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());
                String userId = PreferenceManagerUtil.getID(MyApplication.getAppContext());
                jobj.put("userid", userId);
                jobj.put("username", AES1.getInstance().encrypt(username));
                jobj.put("password", AES1.getInstance().encrypt(password));
            } catch ( NoSuchPaddingException e )
            {
                e.printStackTrace();
            } catch ( InvalidKeyException e )
            {
                e.printStackTrace();
            } catch ( InvalidAlgorithmParameterException e )
            {
                e.printStackTrace();
            } catch ( IllegalBlockSizeException e )
            {
                e.printStackTrace();
            } catch ( BadPaddingException e )
            {
                e.printStackTrace();
            } catch ( UnsupportedEncodingException e )
            {
            } catch ( JSONException e )
            {
                e.printStackTrace();
            }
            try
            {
                ReportController controller = new ReportController();
                controller.callAlldeviceList(getActivity(), jobj, new APICallback1()
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        if ( result != null )
                        {
                            Log.d("reportTypeDetails", "alldevice=>" + result);
                            if ( result != null )
                            {
                                try
                                {
                                    JSONObject jobj = new JSONObject(result);
                                    // Vehicles come in the "values" array; a JSON error is printed
                                    // and the dialog is not opened.
                                    JSONArray arr = jobj.getJSONArray("values");
                                    for ( int lp = 0; lp < arr.length(); lp++ )
                                    {
                                        JSONObject jobj1 = arr.getJSONObject(lp);
                                        rm = new ReportModel();
                                        rm.setDeviceid(jobj1.getString("Deviceid"));
                                        rm.setDRIVERNAME(jobj1.getString("Drivername"));
                                        rm.setVEHICLENO(jobj1.getString("Vehicleno"));
                                        rm.setDeviceType(jobj1.getString("Devicetype"));
                                        vehicleNoList.add(rm);
                                        // The label is "vehicle driver", the same form the vehicle
                                        // spinner listener builds for vehicleName.
                                        vList.add(jobj1.getString("Vehicleno") + " " + jobj1.getString("Drivername"));
                                    }
                                    // Opened only after both lists are filled.
                                    filterReportDialog(getActivity());

                                } catch ( InvalidKeySpecException e )
                                {
                                    e.printStackTrace();
                                } catch ( NoSuchAlgorithmException e )
                                {
                                    e.printStackTrace();
                                } catch ( JSONException e )
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

            } catch ( JSONException e )
            {
                e.printStackTrace();

            }

        } catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows an error alert whose OK button, when online, restarts the dialog chain through
     * getReportType; offline it shows the no-internet alert instead.
     */
    private void showAlertForCrash(Context context, String positiveText, String title, String msg)
    {
        // The bar is hidden first, so no progress stays visible behind the alert.
        hideProgressBar();
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setTitle(title)
                .setIcon(R.drawable.warning)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        if ( ConnectionDetection.isOnline(getActivity()) )
                        {
                            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
                            {
                                try
                                {
                                    getReportType();
                                } catch ( InvalidKeySpecException e )
                                {
                                    e.printStackTrace();
                                } catch ( NoSuchAlgorithmException e )
                                {
                                    e.printStackTrace();
                                }
                            }
                            dialog.cancel();
                        } else
                        {
                            showNetGone(getActivity());
                        }
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Posts a no-internet alert to the UI thread, so callbacks off that thread can call it; a
     * detached fragment's exception is printed.
     */
    public void showNetGone(final Context context)
    {
        try
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    final View alertLayout = inflater.inflate(R.layout.no_internet_dialog, null);
                    // The wrapper applies the AlertDialogCustom style to this dialog only.
                    AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom))
                            .setTitle(getResources().getString(R.string.no_internet))
                            .setMessage(getResources().getString(R.string.turn_on_inteernet))
                            .setIcon(R.mipmap.img_no_internet)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    dialog.cancel();
                                }
                            }).create();
                    alertDialog.show();
                }
            });
        } catch ( Exception e )
        {
            e.printStackTrace();

        }
    }

    /**
     * Required by View.OnClickListener; the clicks in this screen go to listeners set on each
     * view.
     */
    @Override
    public void onClick(View v)
    {
    }

    /**
     * Writes the per-vehicle report in excellReportList with excellHeaders through csv, off the UI
     * thread, then shares the file according to mode: csv and pdf through a notification, mail
     * through a mail chooser.
     */
    private class AsynchGenSheet extends AsyncTask<String, String, String>
    {
        /**
         * Compared without case: "csv", "pdf" or "mail"; any other text writes a CSV and shares
         * nothing.
         */
        String mode;
        /**
         * Path returned by the generator; null when generation failed or was skipped.
         */
        String exportPath;

        public AsynchGenSheet(String mode)
        {
            this.mode = mode;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            showProgressBar();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                // Nothing is written unless rmList has rows, headers are set and rpType is known;
                // otherwise a message goes to onProgressUpdate. The check reads rmList while the
                // file is written from excellReportList, its copy.
                if ( rmList.size() != 0 && excellHeaders.length != 0 && !rpType.equals("") )
                {
                    if ( stp.equalsIgnoreCase("") )
                    {
                        stp = stp.replace("00:00:00", "");
                        stp = stp.replace(" ", "");
                        stp = stp.replace("/", "_");
                    } else if ( ndp.equalsIgnoreCase("") )
                    {
                        ndp = ndp.replace("23:59:00", "");
                        ndp = ndp.replace("/", "_");
                        ndp = ndp.replace(" ", "");
                    }

                    // Builds the name from rpType and the range texts, turning "/" and spaces into
                    // "_" and dropping the default times: TRIP with "01/02/YYYY 00:00:00" and
                    // "03/02/YYYY 23:59:59" gives "trip_01_02_YYYY__to_03_02_YYYY_". A picked end
                    // time such as "23:59:00" stays in the name, since only "23:59:59" is removed.
                    String fName = (rpType.toLowerCase() + "_" + stp + "_to_" + ndp).replace("/", "_").replace(" ", "_").replace("00:00:00", "").replace("23:59:59", "");

                    if ( mode.equalsIgnoreCase("csv") )
                    {
                        exportPath = csv.generateCSV(excellReportList, excellHeaders, fName, rpType, mode);
                    } else if ( mode.equalsIgnoreCase("pdf") )
                    {
                        exportPath = csv.generatePDF(excellReportList, excellHeaders, fName, rpType, mode);
                    } else
                    {
                        // Any other mode, mail included, writes a CSV.
                        exportPath = csv.generateCSV(excellReportList, excellHeaders, fName, rpType, mode);
                    }
                    try
                    {
                        // hideProgressBar posts to the UI thread, so calling it from the
                        // background thread works.
                        hideProgressBar();
                    } catch ( Exception e )
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    publishProgress("excell not generated");
                }
            } catch ( Exception e )
            {
                e.printStackTrace();
            }


            // The result is not used; onPostExecute reads exportPath instead.
            return "";
        }

        /**
         * Tells on the UI thread that there was nothing to export.
         */
        @Override
        protected void onProgressUpdate(String... values)
        {
            Toast.makeText(getActivity(), values[0], Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            // When exportPath is null, new File throws, the exception is printed and nothing is
            // shared.
            if ( mode.equalsIgnoreCase("csv") )
            {
                try
                {
                    // getUriForFile needs a provider declared under this authority whose paths
                    // cover the export file; otherwise it throws and the share is skipped.
                    Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.dorrinix.tracker.fileprovider", new File(exportPath));
                    Intent send = new Intent();
                    String[] TO = {"email@example.com"};
                    send.putExtra(Intent.EXTRA_EMAIL, TO);
                    send.setAction(Intent.ACTION_SEND);
                    send.putExtra(Intent.EXTRA_SUBJECT, "subject here");
                    send.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.mailtext));
                    send.putExtra(Intent.EXTRA_STREAM, contentUri);
                    // Grants the receiving app read access to the content URI.
                    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    send.setType("text/csv/*");
                    hideProgressBar();
                    // The file is not shared at once; the notification carries the intent, and
                    // tapping it opens the share chooser.
                    setFiledownloadProrgess(exportPath, send);
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }
            } else if ( mode.equalsIgnoreCase("mail") )
            {
                try
                {
                    Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.dorrinix.tracker.fileprovider", new File(exportPath));

                    // The "mailto:" selector limits the choice to apps that handle mail, while the
                    // ACTION_SEND intent carries the attachment.
                    Intent shareIntent = new Intent(Intent.ACTION_SENDTO);
                    shareIntent.setData(Uri.parse("mailto:"));

                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType(null);

                    send.putExtra(Intent.EXTRA_EMAIL, new String[]{" @mail.com"});
                    send.putExtra(Intent.EXTRA_SUBJECT, "Shared Reports");
                    String email = "Find the attachment";
                    String text = "<a href=\"" + email + "\">" + email + "</a>";
                    // Html.fromHtml turns the text into a link whose label and target are both
                    // "Find the attachment".
                    send.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));

                    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    send.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    send.setSelector(shareIntent);
                    send.putExtra(Intent.EXTRA_STREAM, contentUri);

                    // The chooser opens only when some app resolves the intent; with none, nothing
                    // opens and the bar is still hidden below.
                    if ( send.resolveActivity(getActivity().getPackageManager()) != null )
                    {
                        getActivity().startActivity(Intent.createChooser(send, "Send file"));
                    }
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }
                hideProgressBar();
            } else if ( mode.equalsIgnoreCase("pdf") )
            {
                try
                {
                    // PDF exports are shared the same way as CSV ones, through the notification.
                    Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.dorrinix.tracker.fileprovider", new File(exportPath));
                    Intent send = new Intent();
                    String[] TO = {"email@example.com"};
                    send.putExtra(Intent.EXTRA_EMAIL, TO);
                    send.setAction(Intent.ACTION_SEND);
                    send.putExtra(Intent.EXTRA_SUBJECT, "subject here");
                    send.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.mailtext));
                    send.putExtra(Intent.EXTRA_STREAM, contentUri);
                    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    send.setType("text/csv/*");
                    hideProgressBar();
                    setFiledownloadProrgess(exportPath, send);
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Summary and distance counterpart of AsynchGenSheet: writes excellReportList1 with
     * excellHeaders1 through gcsv and shares the file the same way, without first checking for
     * rows or headers.
     */
    private class AsynchGenSheet1 extends AsyncTask<String, String, String>
    {
        String mode;
        String exportPath;

        public AsynchGenSheet1(String mode)
        {
            this.mode = mode;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            showProgressBar();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                if ( stp.equalsIgnoreCase("") )
                {
                    stp = stp.replace("00:00:00", "");
                    stp = stp.replace(" ", "");
                    stp = stp.replace("/", "_");
                } else if ( ndp.equalsIgnoreCase("") )
                {
                    ndp = ndp.replace("23:59:00", "");
                    ndp = ndp.replace("/", "_");
                    ndp = ndp.replace(" ", "");
                }

                // Same naming as AsynchGenSheet, with the prefix "vdr" or "all_vehicle_summary"
                // taken from rpType.
                String fName = (rpType.toLowerCase() + "_" + stp + "_to_" + ndp).replace("/", "_").replace(" ", "_").replace("00:00:00", "").replace("23:59:59", "");

                if ( mode.equalsIgnoreCase("csv") )
                {
                    exportPath = gcsv.generateCSV(excellReportList1, excellHeaders1, fName, rpType, mode);
                } else if ( mode.equalsIgnoreCase("pdf") )
                {
                    exportPath = gcsv.generatePDF(excellReportList1, excellHeaders1, fName, rpType, mode);
                } else
                {
                    // Mail mode writes a CSV here too.
                    exportPath = gcsv.generateCSV(excellReportList1, excellHeaders1, fName, rpType, mode);
                }
                try
                {
                    hideProgressBar();
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }
            } catch ( Exception e )
            {
                e.printStackTrace();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            // Sharing matches AsynchGenSheet: csv and pdf through the notification, mail through
            // the mail chooser.
            if ( mode.equalsIgnoreCase("csv") )
            {
                try
                {
                    Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.dorrinix.tracker.fileprovider", new File(exportPath));
                    Intent send = new Intent();
                    String[] TO = {"email@example.com"};
                    send.putExtra(Intent.EXTRA_EMAIL, TO);
                    send.setAction(Intent.ACTION_SEND);
                    send.putExtra(Intent.EXTRA_SUBJECT, "subject here");
                    send.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.mailtext));
                    send.putExtra(Intent.EXTRA_STREAM, contentUri);
                    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    send.setType("text/csv/*");
                    hideProgressBar();
                    setFiledownloadProrgess(exportPath, send);
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }
            } else if ( mode.equalsIgnoreCase("mail") )
            {
                try
                {
                    // A null exportPath makes new File throw here as well; the exception is
                    // printed and the bar is still hidden below.
                    Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.dorrinix.tracker.fileprovider", new File(exportPath));

                    Intent shareIntent = new Intent(Intent.ACTION_SENDTO);
                    shareIntent.setData(Uri.parse("mailto:"));

                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType(null);

                    send.putExtra(Intent.EXTRA_EMAIL, new String[]{" @mail.com"});
                    send.putExtra(Intent.EXTRA_SUBJECT, "Shared Reports");
                    String email = "Find the attachment";
                    String text = "<a href=\"" + email + "\">" + email + "</a>";
                    send.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));

                    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    send.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    send.setSelector(shareIntent);
                    send.putExtra(Intent.EXTRA_STREAM, contentUri);

                    // The chooser opens only when some app resolves the mail intent.
                    if ( send.resolveActivity(getActivity().getPackageManager()) != null )
                    {
                        getActivity().startActivity(Intent.createChooser(send, "Send file"));
                    }
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }
                hideProgressBar();
            } else if ( mode.equalsIgnoreCase("pdf") )
            {
                try
                {
                    // PDF summaries, like CSV ones, reach the user through the notification rather
                    // than a chooser.
                    Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.dorrinix.tracker.fileprovider", new File(exportPath));
                    Intent send = new Intent();
                    String[] TO = {"email@example.com"};
                    send.putExtra(Intent.EXTRA_EMAIL, TO);
                    send.setAction(Intent.ACTION_SEND);
                    send.putExtra(Intent.EXTRA_SUBJECT, "subject here");
                    send.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.mailtext));
                    send.putExtra(Intent.EXTRA_STREAM, contentUri);
                    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    send.setType("text/csv/*");
                    hideProgressBar();
                    setFiledownloadProrgess(exportPath, send);
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }
            }
        }
    }

}
