/*
 * Displays a fixed layout with no logic of its own: onCreateView only inflates
 * fragment_link_manager for the container without attaching it.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorrinix.tracker.R;

public class FragmentLinkManager extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_link_manager, container, false);
    }
}
