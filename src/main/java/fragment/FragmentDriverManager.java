/*
 * Shows a fixed driver management screen by inflating its layout without attaching it, so the
 * container adds it. It holds no state or logic.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorrinix.tracker.R;

public class FragmentDriverManager extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_driver_manager, container, false);
    }

}
