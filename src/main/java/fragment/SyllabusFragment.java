/*
 * Shows the syllabus screen by inflating R.layout.fragment_syllabus and returning it unchanged.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorrinix.tracker.R;

public class SyllabusFragment extends Fragment {

    /**
     * Android recreates fragments through a public no-argument constructor, for example after a
     * configuration change.
     */
    public SyllabusFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_syllabus, container, false);
        return view;
    }
}
