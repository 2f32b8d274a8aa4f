package model;

/** A finished match of the league's results. */
public class ScheduleResultItem extends ScheduleItem {
}
