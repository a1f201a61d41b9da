/*
 * Shows a fixed FAQ screen by inflating its layout without attaching it, so the container adds it.
 * It holds no state or logic.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorrinix.tracker.R;

public class FragmentFAQ extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_faq, container, false);
    }

}
