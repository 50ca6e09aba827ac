/*
 * Fills spinners with string adapters that use single-choice drop-down rows. The gender spinner is
 * built from localized labels and preselects the user's current gender.
 */
package app.common.util;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.oblemex.gw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for Spinner widget.
 */
public class SpinnerHelper {

    /**
     * Setup Gender spinner.
     */
    public final static void setupGenderSpinner(Context context, Spinner spinner) {
        // Order matters: the prompt sits at index 0 ahead of male and female, and preselection
        // looks labels up in this same list.
        List<String> genders = new ArrayList<>();
        genders.add(context.getString(R.string.prompt_select));
        genders.add(context.getString(R.string.male));
        genders.add(context.getString(R.string.female));
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, genders);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spinner.setAdapter(genderAdapter);
        // If the label from ApiFacade is not in the list, indexOf returns -1 and the spinner keeps
        // its default first item, the prompt.
        int position = genders.indexOf(ApiFacade.getGenderLabel(context));
        if (position >= 0) {
            spinner.setSelection(position);
        }
    }

    /**
     * Setup spinner with list.
     */
    public final static void setupSpinner(Context context, Spinner spinner, List<String> list) {
        setupSpinner(context, spinner, list, android.R.layout.simple_spinner_item);
    }

    public final static void setupSpinner(Context context, Spinner spinner, List<String> list, int resource) {
        // A null list leaves the spinner untouched, keeping any previous adapter.
        if (list == null) return;
        ArrayAdapter<String> userAdapter = new ArrayAdapter<String>(context, resource, list);
        userAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spinner.setAdapter(userAdapter);
    }
}
