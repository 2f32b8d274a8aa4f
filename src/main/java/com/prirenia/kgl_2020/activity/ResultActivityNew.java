/*
 * Reuses the schedule screen's loading and parsing for the results list. It changes the settings
 * fields in the constructor and overrides the two factory methods.
 */
package com.prirenia.kgl_2020.activity;

import android.widget.BaseAdapter;

import com.prirenia.DGCL2023.R;

import java.util.ArrayList;

import app.adapter.ScheduleResultAdapter;
import model.ScheduleItem;
import model.ScheduleResultItem;

/**
 * Lists the finished matches from the server, as the schedule lists its matches. A row opens
 * ResultDetailsFromSchedule.
 */
public class ResultActivityNew extends ScheduleActivityNew {
    /**
     * The parent's field initializers run before this body, so these assignments replace the
     * schedule settings before onCreate reads them.
     */
    public ResultActivityNew() {
        title = "Results";
        url = "http://api.example/DGC2023/show_result_details.php";
        listKey = "result_details";
        emptyTitle = "No Results Yet !!";
        emptyDetails = "Results of the finished matches will be shown here";
        emptyImage = R.drawable.noresult;
    }

    @Override
    ScheduleItem newItem() {
        return new ScheduleResultItem();
    }

    @Override
    BaseAdapter newAdapter(ArrayList items) {
        return new ScheduleResultAdapter(this, items);
    }
}
