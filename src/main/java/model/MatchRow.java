/*
 * Wraps one immutable row string. The three static collections give every caller one shared store
 * of groups, rows, and rows keyed by a string, and they outlive any instance or screen.
 */
package model;

import java.util.ArrayList;
import java.util.HashMap;

import util.ResultGroup;

/**
 * One game row of a match result: its fields joined with ";". The result screens keep the game
 * groups and each group's rows here.
 */
public class MatchRow {
    public static ArrayList<ResultGroup> groupList = new ArrayList<>();
    public static ArrayList<MatchRow> childList = new ArrayList<>();
    public static HashMap<String, ArrayList<MatchRow>> childMap = new HashMap<>();

    private final String row;

    public MatchRow(String row) {
        this.row = row;
    }

    public String getRow() {
        return row;
    }
}
