/*
 * Shows a vehicle's recorded GPS history on a Google map, either as a drawn route or as a marker
 * replayed point by point. On creation the fragment fetches the user's vehicles and opens a dialog
 * for vehicle, date and time range and ignition filter. On Go it fetches the history, which fills
 * rmList and listOfPoints index for index, and setUpMapIfNeeded then hands the map to loadMap.
 * loadMap draws the route while isPolyines is true; otherwise it places a moving marker and starts
 * animateMarker, which animates one segment at a time on animHandler and chains itself to the
 * next. The play, pause, stop and speed buttons steer that loop only through the shared fields
 * isPaused, isPolyines, stepCounter and TIMER_VALUE.
 */
package fragment;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dorrinix.tracker.MainActivity;
import com.dorrinix.tracker.MyApplication;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.PlayVehicleHistoryController;
import controller.ReportController;

import entity.ReportModel;
import entity.TrackingModel;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
 * Route drawing goes through the anonymous callback in setUpMapIfNeeded, which calls loadMap; the
 * onMapReady override at the bottom only sets map type, traffic, controls and padding.
 */
public class FragmentMoveCar extends Fragment implements OnMapReadyCallback {

	/**
	 * Assigned by loadMap and onMapReady and null before either runs, so a map-type button clicked
	 * earlier throws inside its try block and the click is only logged.
	 */
	public GoogleMap gMap;

	/**
	 * Cached child map fragment; once set, setUpMapIfNeeded requests the map no more in this view.
	 */
	SupportMapFragment mapFragment;
	/**
	 * The replayed vehicle marker, added by loadMap for each playback and removed by stop and at
	 * the end of playback.
	 */
	Marker mMarker;
	/**
	 * Start and end markers are added again on every loadMap call and by animateMarker at step 1,
	 * so several copies can sit on the same point.
	 */
	Marker mStartMarker;
	Marker mEndMarker;

	private static final String TAG = "FragmentMoveCar";

	List<LatLng> locationList;
	/**
	 * One record per history row in server order; entry i describes point i of listOfPoints, so
	 * loadMap's stop markers and animateMarker's info panel read rmList with indices taken from
	 * the points.
	 */
	ArrayList<ReportModel> rmList;
	/**
	 * Vehicles from the device list; appended in the same loop as assetList so a spinner position
	 * picks the matching device id.
	 */
	ArrayList<ReportModel> vmList;
	ArrayList<TrackingModel> tlList;
	/**
	 * Spinner labels built as vehicle number, a space, then driver name; cleared before each
	 * device-list request.
	 */
	ArrayList<String> assetList;
	/**
	 * Map coordinates parsed from the LAT and LONG fields of each history row, in the same order
	 * as rmList.
	 */
	ArrayList<LatLng> listOfPoints = new ArrayList<>();

	TextView btnChangeSatellite;
	TextView btnChangeToTrafic;
	TextView txtShowRout;
	/**
	 * Speed choices that set TIMER_VALUE to 2200, 1200 or 700 ms per segment; 3000 ms is the
	 * starting and reset value.
	 */
	TextView txt10x, txt20x, txt30x;

	ImageView imgStoped, imgPlay, imgPaused;
	TextView txtSelectDate, txtEndDate;
	TextView txtFromTime, txtEndTime;
	TextView txtAssetInfo;

	TimePicker startTimePicker;
	DatePicker dtpStartDate;
	Button btnGo;
	Spinner spnAssets;

	String strDate;
	String edDate;
	String formattedDate;
	/**
	 * Request bounds built at Go as date text, a space, then time text, for example "dd/MM/yyyy
	 * 08:30:00" after the time's leading space is trimmed.
	 */
	String startdatetime, enddatetime;
	/**
	 * Today's date and the fixed day bounds "00:00:00" and "23:59:59", used only to prefill the
	 * selection dialog.
	 */
	String curruntEndTime, curruntTime, curruntDate;
	ImageView txtPlayVehicle;

	GifImageView gifImageView;

	//Moving
	TextView txtLocation;
	TextView txtDateTime;
	TextView txtSpeed;
	TextView txtTime;
	TextView txtDistance;
	TextView txtDuration;

	//Variables
	ReportModel rm;
	ArrayAdapter assetAdapter;
	/**
	 * Created in onCreateView, so it posts to the main thread's looper; every animation frame runs
	 * on it.
	 */
	Handler animHandler;
	/**
	 * The frame runnable of the segment now playing; each animateMarker call replaces it, and stop
	 * and onDestroyView remove it from the handler.
	 */
	Runnable animRunnable;

	/**
	 * Read by loadMap to choose which history record supplies the vehicle number and driver name
	 * in the moving marker's snippet.
	 */
	int position;
	int currentPt = 0;

	/**
	 * Zoom used each time the camera centers on a segment's start point.
	 */
	float zoomfactor = 14.5f;

	ValueAnimator valueAnimator;
	String deviceId;
	/**
	 * "1" while the ignition switch is on, which is its initial state, and "0" when it is off;
	 * sent as IgnType in the history request.
	 */
	String ignitionType = "1";

	boolean firstdateSelected = false;
	/**
	 * Duration in ms of each segment after the first; loadMap starts the first segment with 100
	 * ms. A new value is read only when the next segment is scheduled, so a speed click leaves the
	 * running segment unchanged.
	 */
	int TIMER_VALUE = 3000;
	/**
	 * Polled by the frame runnable; while true each frame reposts itself after 100 ms without
	 * moving the marker.
	 */
	boolean isPaused = false;
	/**
	 * Index of the rmList record shown in the bottom panel; animateMarker shows it and then adds
	 * one per segment, and stop and the end of playback set it back to 0.
	 */
	int stepCounter = 0;
	/**
	 * Chooses loadMap's branch: true draws the whole route, false places the moving marker and
	 * starts playback.
	 */
	boolean isPolyines = true;

	LinearLayout linDetailInfo;

	/**
	 * Inflates the layout, binds every view and wires the buttons; the data flow starts here only
	 * through getDeviceListforReport, which runs when the device is online.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_move_car_history, container, false);

		// A host that is not MainActivity makes the cast throw; the exception is logged and the
		// toolbar title and the fifth bottom-navigation item are left unchanged.
		try {
			((MainActivity) getActivity()).toolbarTitle.setText("Play Vehicle History");
			((MainActivity) getActivity()).bottomNavigationView.getMenu().getItem(4).setChecked(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Initialize the HasOptionsMenu
		setHasOptionsMenu(true);

		animHandler = new Handler();

		//Decalaration
		txtAssetInfo = (TextView) rootView.findViewById(R.id.txtAssetInfo);
		gifImageView = (GifImageView) rootView.findViewById(R.id.gifImage);
		// The rolling GIF stands in for a progress dialog: showProgressDialog and
		// hideProgressDialog only toggle its visibility.
		gifImageView.setGifImageResource(R.drawable.rolling_progress);
		gifImageView.setVisibility(View.GONE);

		rmList = new ArrayList<>();
		vmList = new ArrayList<>();
		assetList = new ArrayList<>();
		// Computed once per view, so the dialog always opens with today's date, 00:00:00 and
		// 23:59:59 until the user picks other values.
		curruntDate = getThisDate();
		curruntTime = getThisTime();
		curruntEndTime = getEndTIme();

		linDetailInfo = (LinearLayout) rootView.findViewById(R.id.linDetailInfo);

		btnChangeToTrafic = (TextView) rootView.findViewById(R.id.btnChangeToTrafic);
		btnChangeSatellite = (TextView) rootView.findViewById(R.id.btnChangeSatellite);
		txtShowRout = (TextView) rootView.findViewById(R.id.txtShowRout);
		txtPlayVehicle = (ImageView) rootView.findViewById(R.id.txtPlayVehicle);

		//Set Speed
		txt10x = (TextView) rootView.findViewById(R.id.txt10x);
		txt20x = (TextView) rootView.findViewById(R.id.txt20x);
		txt30x = (TextView) rootView.findViewById(R.id.txt30x);

		valueAnimator = ValueAnimator.ofFloat(0f, 1f);

		//Bottom Information
		txtLocation = (TextView) rootView.findViewById(R.id.txtLocation);
		txtDateTime = (TextView) rootView.findViewById(R.id.txtDateTime);
		txtSpeed = (TextView) rootView.findViewById(R.id.txtSpeed);
		txtTime = (TextView) rootView.findViewById(R.id.txtTime);
		txtDistance = (TextView) rootView.findViewById(R.id.txtDistance);
		txtDuration = (TextView) rootView.findViewById(R.id.txtDuration);

		//Moving Functionality
		imgPlay = (ImageView) rootView.findViewById(R.id.imgPlay);
		imgPaused = (ImageView) rootView.findViewById(R.id.imgPaused);
		imgStoped = (ImageView) rootView.findViewById(R.id.imgStop);

		// Play and pause stay hidden until loadMap draws a route and shows the play icon.
		imgPlay.setVisibility(View.GONE);
		imgPaused.setVisibility(View.GONE);

		// check internet connection
		if (ConnectionDetection.isOnline(getActivity())) {
			// The device list is requested only on API 19 and above; below that the fragment shows
			// the map with no selection dialog.
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					getDeviceListforReport();
				}
			} catch (InvalidKeySpecException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		} else {
			showNetGone(getActivity());
		}

		btnChangeSatellite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					gMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btnChangeToTrafic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					gMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		//Play/Pause Logic
		imgPlay.setOnClickListener(new View.OnClickListener() {
			// Starting from route mode this defers to the play-vehicle button; during a paused
			// playback it only clears isPaused.
			@Override
			public void onClick(View v) {
				// With only the route drawn no animation runs yet, so play starts it as the
				// play-vehicle button does.
				if (isPolyines)
					txtPlayVehicle.performClick();
				// Clearing isPaused lets the paused frame runnable, still reposting every 100 ms,
				// move the marker again on its next run.
				isPaused = false;
				isPolyines = false;
				Log.d(TAG, "TimerValue=>" + TIMER_VALUE);
			}
		});

		// Stop returns to route mode: normal speed, play-vehicle button shown, moving marker
		// removed, route redrawn, info panel set to the first record and the pending frame
		// removed.
		imgStoped.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TIMER_VALUE = 3000;
					txtPlayVehicle.setVisibility(View.VISIBLE);
					isPaused = false;
					isPolyines = true;
					// With no playback started mMarker is null, so this throws and the rest of the
					// block is skipped, with only a stack trace logged.
					mMarker.remove();
					// Because isPolyines was just set to true, loadMap draws the route and sets
					// isPaused, which leaves the play icon visible.
					loadMap(gMap);
					Log.d(TAG, "TimerValue=>" + TIMER_VALUE);

					stepCounter = 0;
					txtDateTime.setText(rmList.get(stepCounter).getGPSDATE() + " " + rmList.get(stepCounter).getGPSTIME());
					txtLocation.setText(rmList.get(stepCounter).getLocation());
					txtSpeed.setText(rmList.get(stepCounter).getSPEED() + " km/hr");
					txtTime.setText(rmList.get(stepCounter).getGPSDATE() + " " + rmList.get(stepCounter).getGPSTIME());
					double disInKm = Double.parseDouble(rmList.get(stepCounter).getCUM_DISTANCE());
					// Keeps at most two decimals and drops trailing zeros: a cumulative distance
					// of 12.3456 shows as "12.35 km" and 5.0 as "5 km".
					DecimalFormat df = new DecimalFormat("##.##");
					txtDistance.setText(df.format(disInKm) + " km");
					txtDuration.setText(rmList.get(stepCounter).getDuration());

					if (animHandler != null) {
						// Cancels the posted frame so the chain of segments stops instead of
						// moving the marker removed above.
						animHandler.removeCallbacks(animRunnable);
					}

					// Clears the highlight on all speed buttons to match the TIMER_VALUE reset
					// above.
					txt10x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_white));
					txt20x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_white));
					txt30x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_white));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Pause only swaps the icons and sets the flag; the frame runnable keeps running and polls
		// the flag.
		imgPaused.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imgPaused.setVisibility(View.GONE);
				imgPlay.setVisibility(View.VISIBLE);
				isPaused = true;
				Log.d(TAG, "TimerValue=>" + TIMER_VALUE);
			}
		});

		txt10x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 2200 ms per segment; with frames every 100 ms a segment then takes about 22
				// frames.
				TIMER_VALUE = 2200;

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					txt10x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_selected));
					txt20x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_white));
					txt30x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_white));

				} else {
					txt10x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_selected));
					txt20x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_white));
					txt30x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_white));
				}

			}
		});

		txt20x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TIMER_VALUE = 1200;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					txt20x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_selected));
					txt10x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_white));
					txt30x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_white));

				} else {
					txt20x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_selected));
					txt10x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_white));
					txt30x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_white));
				}

			}
		});

		txt30x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TIMER_VALUE = 700;

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					txt30x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_selected));
					txt20x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_white));
					txt10x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_white));

				} else {
					txt30x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_selected));
					txt20x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_white));
					txt10x.setBackground(ContextCompat.getDrawable(MyApplication.getAppInstance(), R.drawable.btn_background_white));
				}
			}
		});

		txtShowRout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// Switches to playback: hides itself, shows play, clears both flags and lets loadMap add
		// the moving marker and start the first segment.
		txtPlayVehicle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtPlayVehicle.setVisibility(View.GONE);
				imgPlay.setVisibility(View.VISIBLE);
				isPaused = false;
				isPolyines = false;
				// The map must already be loaded; if gMap or listOfPoints is not ready, loadMap's
				// catch shows the "No Information Selected" dialog.
				loadMap(gMap);
			}
		});

		return rootView;
	}

	/**
	 * The playback's frames repost themselves, also while paused, so they end with the view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Without this the frame runnable, which reposts itself even while paused, would keep
		// running after the views are gone.
		animHandler.removeCallbacks(animRunnable);
	}

	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the map.
		if (mapFragment == null) {
			// Try to obtain the map from the SupportMapFragment.
			mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map));
			// Check if we were successful in obtaining the map.
			if (mapFragment != null) {
				// The map arrives asynchronously, so loadMap, and with it any drawing, runs only
				// after the history lists are filled and the map is ready.
				mapFragment.getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap map) {
						loadMap(map);
					}
				});
			}
		}
	}

	/**
	 * Configures the map, marks the first point, the last point and every interior point whose
	 * record has ignition "0", then either draws the route or starts playback as isPolyines
	 * decides. An empty listOfPoints or a null map throws at once, and the catch shows a dialog
	 * whose OK reloads the device list when online.
	 */
	private void loadMap(GoogleMap map) {
		try {
			// Stored so the map-type buttons, stop and the end of playback can reuse the same map.
			this.gMap = map;
			gMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			gMap.setTrafficEnabled(true);

			gMap.getUiSettings().setZoomControlsEnabled(true);
			gMap.getUiSettings().setMapToolbarEnabled(true);
			gMap.getUiSettings().setAllGesturesEnabled(true);
			// Camera fits such as newLatLngBounds use only the area left after this padding, 450
			// px above the bottom edge and 10 px from the right.
			gMap.setPadding(0, 0, 10, 450);

			LatLngBounds.Builder builder1 = new LatLngBounds.Builder();
			Log.d("MOveCar", "LoadingMap");

			//Start and Stop Marker
			mStartMarker = this.gMap.addMarker(new MarkerOptions()
					.position(listOfPoints.get(0))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker)));

			mEndMarker = this.gMap.addMarker(new MarkerOptions()
					.position(listOfPoints.get(listOfPoints.size() - 1))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.end_marker)));

			//Stop over Marker
			for (int stopMarker = 1; stopMarker <= listOfPoints.size() - 2; stopMarker += 1) {

				// Interior indices only: with five points the loop checks records 1 to 3, because
				// points 0 and 4 already carry the start and end markers.
				if (rmList.get(stopMarker).getIGN().equals("0")) {
					this.gMap.addMarker(new MarkerOptions()
							.position(listOfPoints.get(stopMarker))
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.stepmarker)));
				}

			}

			// The route branch sets isPaused and shows play, so a play click later sees isPolyines
			// and presses the play-vehicle button.
			if (isPolyines) {
				//Draw Polyline
				imgPaused.setVisibility(View.GONE);
				imgPlay.setVisibility(View.VISIBLE);
				isPaused = true;

				// A 7 px blue geodesic line with z-index 1, built from every point in order while
				// the same points extend the bounds.
				PolylineOptions polylineOpt = new PolylineOptions().width(7).color(Color.BLUE).geodesic(true);
				polylineOpt.zIndex(1);

				for (int z = 0; z < listOfPoints.size(); z++) {
					LatLng point = listOfPoints.get(z);
					polylineOpt.add(point);
					builder1.include(point);
				}

				gMap.addPolyline(polylineOpt);

				// Bounds padding 0 fits the route exactly into the padded map area set above.
				CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder1.build(), 0);
				gMap.animateCamera(cu);

			} else {
				//Play History
				Log.d("MOveCar", "Playing_History");

				// The moving marker starts on the first point; its icon is turned each frame by
				// the bearing to the segment's end.
				this.mMarker = this.gMap.addMarker(new MarkerOptions()
						.position(listOfPoints.get(0))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.green_verticle_top))
						.snippet(rmList.get(position).getVEHICLENO() + " " + rmList.get(position).getDRIVERNAME()));

				currentPt = currentPt++;
				// Segment 0 to 1 lasts 100 ms; later segments use TIMER_VALUE. With a single
				// point, animateMarker's read of index 1 throws and lands in the catch below.
				animateMarker(gMap, mMarker, listOfPoints, 100.0, 0);

				locationList = new ArrayList<>();

			}

		} catch (Exception e) {
			e.printStackTrace();

			// Reached on any exception in loadMap, including an empty history or a call before the
			// map is ready.
			final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
			// Setting Dialog Title
			alertDialog.setTitle("No Information Selected");
			// Setting Dialog Message
			alertDialog.setMessage("Please fill vehicle history information");

			// Setting OK Button
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// check internet connection
					if (ConnectionDetection.isOnline(getActivity())) {
						// When online the dialog is closed, the play-vehicle button shown again
						// and the device list reloaded, which reopens the selection dialog after a
						// successful load.
						dialog.cancel();
						txtPlayVehicle.setVisibility(View.VISIBLE);
						try {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								getDeviceListforReport();
							}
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
			// Showing Alert Message
			alertDialog.show();
		}
	}

	/**
	 * Animates the marker from point step to point step + 1 over duration ms, then calls itself
	 * for the next segment from that segment's last frame. With four points the segments are 0 to
	 * 1, 1 to 2 and 2 to 3; after 2 to 3 the size check fails and playback ends.
	 */
	public void animateMarker(final GoogleMap mMap, final Marker marker, final List<LatLng> arrayLications, final double duration, final int step) {
		final int nextStep = step + 1;
		Log.d(TAG, "Moving from:" + step + "To:" + nextStep + "duration" + duration);

		Log.d("ChangingData", "Counter" + stepCounter);
		// Shows the record at stepCounter, which stays equal to step while playback runs from its
		// start, so the panel describes the point the segment leaves.
		if (rmList != null) {
			txtDateTime.setText(rmList.get(stepCounter).getGPSDATE() + " " + rmList.get(stepCounter).getGPSTIME());
			txtLocation.setText(rmList.get(stepCounter).getLocation());
			txtSpeed.setText(rmList.get(stepCounter).getSPEED() + " km/hr");
			txtTime.setText(rmList.get(stepCounter).getGPSDATE() + " " + rmList.get(stepCounter).getGPSTIME());
			double disInKm = Double.parseDouble(rmList.get(stepCounter).getCUM_DISTANCE());
			DecimalFormat df = new DecimalFormat("##.##");
			txtDistance.setText(df.format(disInKm) + " km");
			txtDuration.setText(rmList.get(stepCounter).getDuration());
		}
		stepCounter++;

		//Start and end markers
		if (step == 1) {
			// Once the marker has left the first point, a start marker is added there again.
			Log.d("MV", "=>Step" + step);
			mStartMarker = gMap.addMarker(new MarkerOptions()
					.position(listOfPoints.get(0))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker)));
		} else if (step == arrayLications.size() - 1) {
			Log.d("MV", "=>Step" + step);
			mEndMarker = gMap.addMarker(new MarkerOptions()
					.position(listOfPoints.get(0))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.end_marker)));
		}

		Log.d("ChangingData", "Counter_increased" + stepCounter);
		// Captured once per segment; every frame measures elapsed time from it, including time
		// spent paused.
		long start = SystemClock.uptimeMillis();
		final LatLng startPosition = arrayLications.get(step);
		final LatLng toPosition = arrayLications.get(nextStep);

		// Converting the start to a screen pixel and back yields a start position snapped to the
		// current projection; interpolation begins there rather than at the raw coordinate.
		final Projection proj = mMap.getProjection();
		Point startPoint = proj.toScreenLocation(startPosition);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final Interpolator interpolator = new LinearInterpolator();
		// Each segment re-centers the camera on its start point at zoomfactor, so the view follows
		// the marker segment by segment.
		CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(startPosition, zoomfactor);
		gMap.animateCamera(cu);

		// One frame of the current segment; it reposts itself until t reaches 1 and then starts
		// the next segment or ends playback.
		animRunnable = new Runnable() {
			@Override
			public void run() {
				if (isPaused) {
					// While paused the marker and icons stay as they are; only this 100 ms repost
					// continues.
					animHandler.postDelayed(this, 100);
				} else {

					// Each running frame shows pause and hides play, so the controls show pause
					// while the marker moves.
					imgPlay.setVisibility(View.GONE);
					imgPaused.setVisibility(View.VISIBLE);

					// Because elapsed counts from the segment start, a pause longer than the
					// segment makes t at least 1 on the first resumed frame, so the marker jumps
					// to the segment's end.
					long elapsed = SystemClock.uptimeMillis() - start;
					// t is elapsed over duration without clamping: with 3000 ms and an elapsed
					// 3050 ms, t is about 1.017 and the marker is briefly drawn just past
					// toPosition.
					float t = interpolator.getInterpolation((float) (elapsed / duration)); //0 to 1
					Log.d(TAG, "interpolator t:" + t + "start :" + start + " elapsed :" + elapsed);
					// Straight linear blend in degrees: halfway from (10, 20) to (12, 24) gives
					// latitude 11 and longitude 22.
					double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
					double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
					LatLng newPosition = new LatLng(lat, lng);

					Log.d(TAG, "Moving to" + newPosition);
					marker.setPosition(newPosition);
					// The bearing depends only on the segment's two ends, so the icon keeps one
					// heading for the whole segment.
					marker.setRotation(getBearing(startLatLng, toPosition));

					// Frames are 100 ms apart, so a 3000 ms segment takes about 30 frames.
					if (t < 1.0) {
						// Post again 100ms later.
						animHandler.postDelayed(this, 100);
					} else {
						// The chain continues only while a point exists after the next one and the
						// fragment is visible; once hidden, the next frame to finish a segment
						// runs the ending below.
						if (arrayLications.size() > step + 2 && isVisible()) {
							// TIMER_VALUE is read here, so a speed button clicked during a segment
							// sets the length of the following one.
							animateMarker(mMap, marker, arrayLications, TIMER_VALUE, step + 1);
						} else {
							// End of playback: the camera fits all points, state returns to route
							// mode and loadMap redraws the route with the play icon showing.
							LatLngBounds.Builder builder = new LatLngBounds.Builder();
							for (int i = 0; i < listOfPoints.size(); i++) {
								builder.include(new LatLng(listOfPoints.get(i).latitude, listOfPoints.get(i).longitude));
							}
							LatLngBounds bounds = builder.build();
							CameraUpdate cu = null;
							cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
							gMap.animateCamera(cu);

							stepCounter = 0;
							TIMER_VALUE = 3000;
							imgPaused.setVisibility(View.GONE);
							txtPlayVehicle.setVisibility(View.VISIBLE);

							Log.d("MOveCar", "Animaton Ended");

							TIMER_VALUE = 3000;
							txtPlayVehicle.setVisibility(View.VISIBLE);
							isPaused = false;
							isPolyines = true;

							try {
								// Removing the marker before loadMap keeps the route drawing free
								// of the finished moving marker.
								mMarker.remove();
								loadMap(gMap);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				}
			}
		};

		// The first frame runs as soon as the main thread is free; later frames come from the
		// runnable's own reposts.
		animHandler.post(animRunnable);

	}

	/**
	 * Heading in degrees from the first point to the second, with 0 toward north and 90 toward
	 * east, from the arctangent of the absolute longitude and latitude differences and a branch
	 * for each quadrant. Degrees of latitude and longitude are treated as the same length.
	 */
	private float getBearing(LatLng startPosition, LatLng newPosition) {
		double lat = Math.abs(startPosition.latitude - newPosition.latitude);
		double lng = Math.abs(startPosition.longitude - newPosition.longitude);

		// From (0, 0) to (1, 1) the first branch gives 45; from (1, 0) to (0, 1) the second gives
		// 135; due east the second gives 90 via atan of infinity; due north the fourth gives 360.
		// Two identical points give 0/0, so the result is NaN.
		if (startPosition.latitude < newPosition.latitude && startPosition.longitude < newPosition.longitude)
			return (float) (Math.toDegrees(Math.atan(lng / lat)));
		else if (startPosition.latitude >= newPosition.latitude && startPosition.longitude < newPosition.longitude)
			return (float) ((90 - Math.toDegrees(Math.atan(lng / lat))) + 90);
		else if (startPosition.latitude >= newPosition.latitude && startPosition.longitude >= newPosition.longitude)
			return (float) (Math.toDegrees(Math.atan(lng / lat)) + 180);
		else if (startPosition.latitude < newPosition.latitude && startPosition.longitude >= newPosition.longitude)
			return (float) ((90 - Math.toDegrees(Math.atan(lng / lat))) + 270);
		return -1;
	}

	/**
	 * Adds the filter action from all_marker_menu; setHasOptionsMenu in onCreateView is what lets
	 * it appear.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.all_marker_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// Filter replaces this fragment with a new instance, so lists, flags and the map start
		// over and the device list is requested again; below API 19 nothing happens.
		if (id == R.id.acton_filter) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				//Reload this fragment
				Fragment newFragment = new FragmentMoveCar();
				Bundle bundle = new Bundle();
				newFragment.setArguments(bundle);
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.content_frame, newFragment);
				transaction.commit();
			}
		}

		// The filter item also falls through to the superclass result instead of returning true.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds the full-screen selection dialog: date and time rows open their own pickers, the
	 * spinner sets deviceId, the switch sets ignitionType, and Go checks connectivity and a chosen
	 * device before closing the dialog and requesting the history.
	 */
	public void getMovingVehicleDialog(Context context) throws InvalidKeySpecException, NoSuchAlgorithmException {
		try {
			final Dialog dialog = new Dialog(getActivity(), R.style.full_screen_dialog);
			dialog.setCancelable(true);
			// Sets the host activity's window to match parent; the dialog's own window only gets
			// the transparent background below.
			getActivity().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.setContentView(R.layout.play_history_dialog);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			LinearLayout linStartDate = (LinearLayout) dialog.findViewById(R.id.linStartDate);
			LinearLayout linEndDate = (LinearLayout) dialog.findViewById(R.id.linEndDate);
			LinearLayout linStartTime = (LinearLayout) dialog.findViewById(R.id.linStartTime);
			LinearLayout linEndTIme = (LinearLayout) dialog.findViewById(R.id.linEndTIme);

			txtSelectDate = (TextView) dialog.findViewById(R.id.txtStarstDate);
			txtEndDate = (TextView) dialog.findViewById(R.id.txtEndDate);
			txtFromTime = (TextView) dialog.findViewById(R.id.txtFromTime);
			txtEndTime = (TextView) dialog.findViewById(R.id.txtEndTime);
			btnGo = (Button) dialog.findViewById(R.id.btnGo);

			spnAssets = (Spinner) dialog.findViewById(R.id.spnAssets);

			Switch ignBtn = (Switch) dialog.findViewById(R.id.ignSwitch);
			// Checked before the listener is attached, so no callback fires and ignitionType keeps
			// its current value.
			ignBtn.setChecked(true);

			// Prefilled from the defaults computed in onCreateView; a field the user leaves alone
			// is sent with these values.
			txtSelectDate.setText(curruntDate);
			txtEndDate.setText(curruntDate);
			txtFromTime.setText(curruntTime);
			txtEndTime.setText(curruntEndTime);

			linStartDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The date dialog is non-blocking, so strDate here still holds its previous
					// value, or null before any choice, which leaves the prefilled date. The OK
					// handler inside the dialog writes the chosen date itself.
					startDatePicker();
					if (strDate != null)
						txtSelectDate.setText(strDate);
				}
			});

			linEndDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					endDateDialog();
					if (edDate != null)
						txtEndDate.setText(edDate);
				}
			});

			linStartTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startTime();
				}
			});

			linEndTIme.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					endTime();
				}
			});

			// Backed by assetList directly, so the spinner shows the labels in the order the
			// device list returned them.
			assetAdapter = new ArrayAdapter<>(MyApplication.getAppContext(), android.R.layout.simple_spinner_dropdown_item, assetList);
			assetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnAssets.setAdapter(assetAdapter);

			spnAssets.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					Log.d("VhicleovingList", "Size=>" + vmList.size());
					Log.d("VhicleovingList", "deviceId=>" + vmList.get(position).getDeviceid());

					// position indexes vmList because both lists were appended in the same parsing
					// loop; the label at the same position is shown above the map.
					deviceId = vmList.get(position).getDeviceid();
					Log.d("VhicleovingList", "DeviceId=>" + deviceId);
					txtAssetInfo.setText(" " + assetList.get(position));
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			//Ignition on
			ignBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					// Checked sends "1" and unchecked "0" as IgnType in the history request.
					if (isChecked) {
						ignitionType = "1";
					} else {
						ignitionType = "0";
					}
				}
			});

			//Go Btn
			btnGo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (ConnectionDetection.isOnline(getActivity())) {

						txtAssetInfo.setVisibility(View.VISIBLE);

						// trim drops the leading spaces the time pickers' OK handlers put in front
						// of the time.
						startdatetime = txtSelectDate.getText().toString().trim() + " " + txtFromTime.getText().toString().trim();
						enddatetime = txtEndDate.getText().toString().trim() + " " + txtEndTime.getText().toString().trim();

						// deviceId stays null until a spinner item is selected; then an alert asks
						// for an asset and the dialog stays open.
						if (deviceId != null) {

							// check internet connection
							if (ConnectionDetection.isOnline(getActivity())) {
								// The dialog is cancelled first, so the progress GIF and any
								// result alert show over the map.
								dialog.cancel();
								try {
									GetPlayVehicleHistoryData();
								} catch (InvalidKeySpecException e) {
									e.printStackTrace();
								} catch (NoSuchAlgorithmException e) {
									e.printStackTrace();
								}
							} else {
								showNetGone(getActivity());
							}

						} else {
							Util.simpleAlertDialog(getActivity(), "Ok", "", getResources().getString(R.string.plz_select_asset));
						}
					} else {
						showNetGone(getActivity());
					}
				}
			});

			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a date picker dialog and returns at once; only its OK handler records the date,
	 * formatting the picker through getCurrentDate and writing both strDate and the start-date
	 * text.
	 */
	public void startDatePicker() {
		try {
			final Dialog strDTPDialog = new Dialog(getActivity());
			strDTPDialog.setContentView(R.layout.start_dtp);

			// dtpStartDate is shared with endDateDialog; getCurrentDate reads whichever picker was
			// opened last.
			dtpStartDate = (DatePicker) strDTPDialog.findViewById(R.id.strDTPDialog);
			TextView txtCancel = (TextView) strDTPDialog.findViewById(R.id.txtCancel);
			TextView txtOk = (TextView) strDTPDialog.findViewById(R.id.txtOK);

			txtCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					strDTPDialog.cancel();
				}
			});

			txtOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					strDate = getCurrentDate();
					firstdateSelected = true;
					txtSelectDate.setText(strDate);
					Log.d("FragmentVehiclePlay", "FromDate=>" + strDate);
					strDTPDialog.cancel();
				}
			});

			strDTPDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same layout and flow as startDatePicker, but OK writes edDate and the end-date text.
	 */
	public void endDateDialog() {
		try {
			final Dialog strDTPDialog = new Dialog(getActivity());
			strDTPDialog.setContentView(R.layout.start_dtp);
			dtpStartDate = (DatePicker) strDTPDialog.findViewById(R.id.strDTPDialog);

			TextView txtCancel = (TextView) strDTPDialog.findViewById(R.id.txtCancel);
			TextView txtOk = (TextView) strDTPDialog.findViewById(R.id.txtOK);

			txtCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					strDTPDialog.cancel();
				}
			});

			txtOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The end date is not compared with the start date, so a range can end before
					// it starts.
					edDate = getCurrentDate();
					firstdateSelected = true;
					txtEndDate.setText(edDate);
					Log.d("FragmentVehiclePlay", "FromDate=>" + edDate);
					strDTPDialog.cancel();
				}
			});

			strDTPDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows a 24-hour time picker preset to 00:00; OK writes the start time as a space, two-digit
	 * hour and minute, and ":00", so 8 h 5 min becomes " 08:05:00".
	 */
	public void startTime() {
		try {
			final Dialog startTimerPicker = new Dialog(getActivity());
			startTimerPicker.setContentView(R.layout.stat_time_picker);
			startTimePicker = (TimePicker) startTimerPicker.findViewById(R.id.startTimePicker);
			startTimePicker.setIs24HourView(true);

			// The preset hour and minute are fixed at 0, not read from the current start-time
			// text.
			int h = Integer.parseInt("00");
			int mn = Integer.parseInt("00");

			startTimePicker.setCurrentHour(h);
			startTimePicker.setCurrentMinute(mn);

			TextView txtCancel = (TextView) startTimerPicker.findViewById(R.id.txtCancel);
			TextView txtOk = (TextView) startTimerPicker.findViewById(R.id.txtOk);

			txtCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startTimerPicker.cancel();
				}
			});

			txtOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String stHr = " " + String.format("%02d", startTimePicker.getCurrentHour()) + ":"
							+ String.format("%02d", startTimePicker.getCurrentMinute())
							+ ":" + "00";
					Log.d("FragmentReport", "=>" + stHr);
					// Seconds are always 00, so the picked time never carries the default's
					// seconds.
					txtFromTime.setText("" + stHr);
					startTimerPicker.cancel();
				}
			});

			startTimerPicker.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the same picker preset to 23:59 and writes the end time on OK; picking 23:59 yields
	 * "23:59:00", while the untouched default stays "23:59:59".
	 */
	public void endTime() {
		try {
			final Dialog stpTimePickerDialog = new Dialog(getActivity());
			stpTimePickerDialog.setContentView(R.layout.stat_time_picker);
			// Reuses the startTimePicker field, so the OK handler reads the picker of this dialog
			// as long as no other time dialog was opened since.
			startTimePicker = (TimePicker) stpTimePickerDialog.findViewById(R.id.startTimePicker);

			startTimePicker.setIs24HourView(true);

			int h = Integer.parseInt("23");
			int mn = Integer.parseInt("59");

			startTimePicker.setCurrentHour(h);
			startTimePicker.setCurrentMinute(mn);
			TextView txtCancel = (TextView) stpTimePickerDialog.findViewById(R.id.txtCancel);
			TextView txtOk = (TextView) stpTimePickerDialog.findViewById(R.id.txtOk);

			txtCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					stpTimePickerDialog.cancel();
				}
			});

			txtOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String stHr = " " + String.format("%02d", startTimePicker.getCurrentHour()) + ":"
							+ String.format("%02d", startTimePicker.getCurrentMinute())
							+ ":" + "00";
					Log.d("FCN", "=>" + stHr);
					// The text gets a second leading space on top of the one in stHr; Go trims
					// both before building enddatetime.
					txtEndTime.setText(" " + stHr);
					stpTimePickerDialog.cancel();
				}
			});

			stpTimePickerDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats the shared picker as dd/MM/yyyy; DatePicker months count from 0, so day 5 and month
	 * index 2 give "05/03/" followed by the year.
	 */
	public String getCurrentDate() {
		StringBuilder builder = new StringBuilder();
		builder.append(String.format("%02d", dtpStartDate.getDayOfMonth())).append("/");
		builder.append(String.format("%02d", (dtpStartDate.getMonth() + 1))).append("/");
		builder.append(dtpStartDate.getYear());
		return builder.toString();
	}

	/**
	 * Today's date from the default calendar and time zone as dd/MM/yyyy; the result is also kept
	 * in formattedDate.
	 */
	public String getThisDate() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		formattedDate = df.format(c.getTime());
		Log.d("FAS", "=>" + formattedDate);
		return formattedDate;
	}

	/**
	 * Returns the fixed start-of-day bound used to prefill the dialog's start time.
	 */
	public String getThisTime() {
		String formattedTime = "00:00:00";
		System.out.println("Current time => " + formattedTime);
		return formattedTime;
	}

	/**
	 * Returns the fixed end-of-day bound used to prefill the dialog's end time.
	 */
	public String getEndTIme() {
		String formattedTime = "23:59:59";
		System.out.println("Current time => " + formattedTime);
		return formattedTime;
	}

	//Get Assets List for selected dialog
	private void getDeviceListforReport() throws InvalidKeySpecException, NoSuchAlgorithmException {

		// Requests the user's vehicles: clears the labels and shows progress on the UI thread,
		// sends the stored user id with username and password encrypted by AES1, then parses the
		// reply into vmList and assetList and opens the selection dialog.
		try {

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					assetList.clear();
					showProgressDialog();
				}
			});

		} catch (Exception e) {

		}

		try {

			JSONObject reqObjIos = new JSONObject();

			try {
				String username = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
				String pass = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());

				// The user id goes in first, so if encryption throws below, the request is sent
				// with the id only and the exception is logged.
				reqObjIos.put("userid", PreferenceManagerUtil.getID(MyApplication.getAppContext()));
				reqObjIos.put("username", AES1.getInstance().encrypt(username));
				reqObjIos.put("password", AES1.getInstance().encrypt(pass));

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

			try {

				new ReportController().callAlldeviceList(getActivity(),
						reqObjIos, new APICallback1() {

							@Override
							public void onSuccess(final String result) {

								// Only a non-null result is parsed; an empty string fails in the
								// JSONObject constructor, which is caught and logged, and the
								// progress GIF stays visible.
								if (result != null && (!result.equalsIgnoreCase("") || result != null)) {
									try {
										JSONObject jObj = new JSONObject(result);
										// The reply must be an object with a "values" array whose
										// items carry Deviceid, Drivername, Vehicleno and
										// Devicetype; a missing key stops the loop with the
										// earlier items already added.
										JSONArray jsonArray = jObj.getJSONArray("values");
										JSONObject jRepoObj;

										for (int i = 0; i < jsonArray.length(); i++) {
											jRepoObj = jsonArray.getJSONObject(i);
											rm = new ReportModel();

											rm.setDeviceid(jRepoObj.getString("Deviceid"));
											rm.setDRIVERNAME(jRepoObj.getString("Drivername"));
											rm.setVEHICLENO(jRepoObj.getString("Vehicleno"));
											rm.setDeviceType(jRepoObj.getString("Devicetype"));

											// Appended to vmList in step with the label added to
											// assetList, which keeps spinner positions and device
											// ids aligned.
											vmList.add(rm);
											assetList.add(jRepoObj.getString("Vehicleno") + " " + jRepoObj.getString("Drivername"));

										}

										// The dialog opens only after every vehicle is parsed, so
										// the spinner shows the full list.
										hideProgressDialog();
										//Calling Moving Dialog
										getMovingVehicleDialog(getActivity());
									} catch (JSONException e) {
										e.printStackTrace();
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

	//Play History Data
	private void GetPlayVehicleHistoryData() throws InvalidKeySpecException, NoSuchAlgorithmException {
		// Requests the history for deviceId between startdatetime and enddatetime with the
		// ignition filter and encrypted credentials, then appends each row to rmList and its
		// coordinates to listOfPoints before asking for the map.
		try {
			showProgressDialog();
			JSONObject reqObjIos = new JSONObject();

			try {
				String username = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
				String pass = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());

				// All four values come from the selection dialog's Go handler, which must run
				// before this method.
				reqObjIos.put("deviceid", deviceId);
				reqObjIos.put("startdatetime", startdatetime);
				reqObjIos.put("enddatetime", enddatetime);
				reqObjIos.put("IgnType", ignitionType);

				reqObjIos.put("username", AES1.getInstance().encrypt(username));
				reqObjIos.put("password", AES1.getInstance().encrypt(pass));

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

			try {

				new PlayVehicleHistoryController().callPlayVehicleHistory(getActivity(),
						reqObjIos, new APICallback1() {

							@Override
							public void onSuccess(final String result) {

								Log.d("GetPlayVehicle", "HistoryData=>" + result);

								// The reply must be a top-level JSON array; an empty reply skips
								// parsing and shows an alert instead.
								if (!result.equalsIgnoreCase("")) {
									try {
										JSONArray jArray = new JSONArray(result);

										// An empty array shows record-not-found; otherwise, once
										// every row is parsed, setUpMapIfNeeded hands the map to
										// loadMap to draw the route.
										if (jArray.length() != 0) {

											JSONObject json_object;
											for (int i = 0; i < jArray.length(); i++) {
												json_object = jArray.getJSONObject(i);
												rm = new ReportModel();
												rm.setAI1(json_object.getString("AI1"));
												rm.setCUM_DISTANCE(json_object.getString("CUM_DISTANCE"));
												rm.setDEVICE_CODE(json_object.getString("DEVICE_CODE"));
												rm.setDRIVERNAME(json_object.getString("DRIVERNAME"));
												rm.setEVENTID(json_object.getString("EVENTID"));
												rm.setGPSDATE(json_object.getString("GPSDATE"));
												rm.setGPSTIME(json_object.getString("GPSTIME"));
												rm.setHeading(json_object.getString("HEADING"));
												rm.setID(json_object.getString("ID"));
												rm.setID(json_object.getString("ID"));
												rm.setIGN(json_object.getString("IGN"));
												rm.setLat(json_object.getString("LAT"));
												rm.setLongi(json_object.getString("LONG"));
												rm.setLocation(json_object.getString("LOCATION"));
												rm.setSatelliteNo(json_object.getString("SATELLITENO"));
												rm.setSPEED(json_object.getString("SPEED"));
												rm.setVEHICLENO(json_object.getString("VEHICLENO"));
												// Added before the coordinates are parsed, so rmList
												// and listOfPoints stay the same length for every
												// row parsed fully.
												rmList.add(rm);

												// LAT and LONG arrive as strings and are parsed to
												// decimal degrees for the map point.
												double lat = Double.parseDouble(json_object.getString("LAT"));
												double lng = Double.parseDouble(json_object.getString("LONG"));
												LatLng latLng = new LatLng(lat, lng);
												listOfPoints.add(latLng);

											}

											//Movement
											setUpMapIfNeeded();

											hideProgressDialog();

										} else {
											hideProgressDialog();
											Util.simpleAlertDialog(getActivity(),
													"Ok", "",
													getResources().getString(R.string.record_not_found));
										}
									} catch (JSONException e) {
										e.printStackTrace();

										hideProgressDialog();
										Util.simpleAlertDialog(getActivity(),
												"Ok", "",
												getResources().getString(R.string.something_went_wrong));
									}
								} else {

									if (result.equalsIgnoreCase("error")) {
										hideProgressDialog();
										Util.simpleAlertDialog(getActivity(),
												"Ok", "",
												getResources().getString(R.string.something_went_wrong));
									} else {
										hideProgressDialog();
										Util.simpleAlertDialog(getActivity(),
												"Ok", "",
												getResources().getString(R.string.record_not_found));
									}
								}
							}
						});
			} catch (JSONException e) {
				e.printStackTrace();
				// A request failure here only hides progress, with no alert shown.
				hideProgressDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
			hideProgressDialog();
		}
	}

	/**
	 * Only toggles the GIF's visibility, so it must be called on the UI thread;
	 * getDeviceListforReport wraps its call in runOnUiThread.
	 */
	public void showProgressDialog() {
		gifImageView.setVisibility(View.VISIBLE);
	}

	public void hideProgressDialog() {
		gifImageView.setVisibility(View.GONE);
	}

	/**
	 * Applies the same map settings as the start of loadMap but draws nothing.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.gMap = googleMap;
		gMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
		gMap.setTrafficEnabled(true);
		gMap.getUiSettings().setZoomControlsEnabled(true);
		gMap.getUiSettings().setMapToolbarEnabled(true);
		gMap.getUiSettings().setAllGesturesEnabled(true);
		gMap.setPadding(0, 0, 10, 450);
	}

	/**
	 * Shows the no-internet alert on the UI thread; context supplies the inflater and theme
	 * wrapper, while title and message come from this fragment's resources.
	 */
	public void showNetGone(final Context context) {

		try {

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LayoutInflater li = LayoutInflater.from(context);
					View promptsView = li.inflate(R.layout.no_internet_dialog, null);

					AlertDialog.Builder alertDialogBuilder;
					// The dialog is themed with AlertDialogCustom through a ContextThemeWrapper
					// around the given context.
					alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.
							style.AlertDialogCustom));
					alertDialogBuilder.setTitle(getResources().getString(R.string.no_internet));
					alertDialogBuilder.setMessage(getResources().getString(R.string.turn_on_inteernet));
					alertDialogBuilder.setIcon(R.mipmap.img_no_internet);

					alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					// OK only cancels the alert; nothing is retried, so the user must act again
					// once online.
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
