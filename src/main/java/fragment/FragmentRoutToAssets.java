/*
 * A fragment that only inflates the fragment_rout_to_assets layout and returns it, with no
 * listeners, data loading or state of its own. The view is inflated with attachToRoot false,
 * because the fragment system adds it to the container itself.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorrinix.tracker.R;

public class FragmentRoutToAssets extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rout_to_assets, container, false);
        return view;
    }
}
