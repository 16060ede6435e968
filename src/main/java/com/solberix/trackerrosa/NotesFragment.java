/*
 * Shows the notes screen: a button opens UpdateNoteActivity, and a search field filters
 * CycleStore.notes as the user types. Matching ignores case and accents. Matches are collected
 * into the static searchResults map, ordered newest key first and handed to NotesListView, while
 * an empty query resets that list instead. The clear button empties the field, which runs the same
 * text listener again. The static tracker set in newInstance reports a screen view on every
 * resume.
 */
package com.solberix.trackerrosa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class NotesFragment extends Fragment {

    /**
     * Static, so the latest results are shared by all instances; the text listener replaces it
     * with a descending view after each non-empty search.
     */
    public static Map<Integer, String> searchResults = new HashMap<Integer, String>();
    protected FloatingActionButton addButton;

    // Searching notes
    EditText searchInput;
    ImageView clearButton;

    /**
     * Set while the fragment is attached, from a host that must implement NotesFragmentListener.
     */
    private NotesFragmentListener listener;
    protected static Tracker tracker;


    public NotesFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment NotesFragment.
     */
    public static NotesFragment newInstance(Activity activity, Tracker tracker) {
        NotesFragment fragment = new NotesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        // tracker is static, so the last newInstance call sets it for every instance. The onResume
        // override dereferences it without a null check, so it must not be null.
        NotesFragment.tracker = tracker;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    /**
     * Lower-cases the text, splits each accented letter into a base letter and a combining mark
     * (NFD), then strips the marks, so É becomes e and "cafe" matches "Café".
     */
    public static String removeAccents(String value)
    {
        return Normalizer.normalize(value.toLowerCase(), Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notes, container, false);

        addButton = (FloatingActionButton) view.findViewById(R.id.add_note);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent  = new Intent(getActivity(), UpdateNoteActivity.class);
                getActivity().startActivity(intent);
            }
        });

        searchInput = (EditText) view.findViewById(R.id.searchNotes);
        clearButton = (ImageView) view.findViewById(R.id.searchNotesClear);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Input made only of whitespace counts as empty.
                String searchPhrase = s.toString().trim();

                if (searchPhrase.trim().length() == 0) {
                    clearButton.setVisibility(View.INVISIBLE);
                    searchResults.clear();
                    // For an empty query the results are cleared and NotesListView is reset
                    // instead of being given a map.
                    NotesListView.resetListViewAdapter();

                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    searchResults.clear();

                    // Iterate CycleStore.notes and get only those which contains s
                    for (Map.Entry<Integer, String> entry : CycleStore.notes.entrySet()) {
                        // Both sides are normalized, so matching ignores case and accents; the
                        // phrase is normalized again for every note.
                        String normalizedNote = removeAccents(entry.getValue());
                        String normalizedPhrase = removeAccents(searchPhrase);

                        if (normalizedNote.contains(normalizedPhrase)) {
                            searchResults.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // The keys are date ids in yyyyMMdd form, so numeric order is date order and
                    // descendingMap puts the newest first; a key ending 0307 comes before one
                    // ending 0215 of the same year.
                    searchResults = new TreeMap<Integer, String>(searchResults).descendingMap();
                    NotesListView.setUpListViewAdapter(searchResults);

                }
            }
        });

        clearButton.setOnClickListener(clearClickListener);

        return view;
    }

    private View.OnClickListener clearClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch(v.getId()) {
                case R.id.searchNotesClear:
                    // Setting empty text fires onTextChanged, which hides this button and resets
                    // the list.
                    searchInput.setText("");
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NotesFragmentListener) {
            // A host without the interface fails at attach time with a RuntimeException.
            listener = (NotesFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface NotesFragmentListener {
    }

    // Send the screen view to analytics
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so each resume counts as a screen view.
        NotesFragment.tracker.setScreenName("NotesFragment");
        NotesFragment.tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
