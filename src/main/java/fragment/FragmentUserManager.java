/*
 * Shows the user manager screen by inflating R.layout.fragment_user_manager and returning that
 * view as is, with no listeners and no state of its own.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorrinix.tracker.R;

public class FragmentUserManager extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_user_manager, container, false);
        return view;
    }
}
