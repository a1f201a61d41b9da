/*
 * Inflates the fragment_geofence_manager layout and returns it, with no listeners, data loading or
 * state of its own.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorrinix.tracker.R;

public class FragmentGeofenceManager extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not attached to container here, because the fragment manager attaches the
        // returned view itself.
        View view=inflater.inflate(R.layout.fragment_geofence_manager,container,false);


        return view;
    }
}
