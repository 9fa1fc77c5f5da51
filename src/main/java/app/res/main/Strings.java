package app.res.main;

import app.res.R;

/**
 * Strings of the '/', '@' and '#' popup that the code reads through this holder.
 */
public final class Strings {
    public static final int everyoneName = R.string.everyoneName;
    public static final int everyoneLabel = R.string.everyoneLabel;
    public static final int everyoneDescription = R.string.everyoneDescription;
    public static final int contentDescriptionFormat = R.string.contentDescriptionFormat;
    public static final int groupDescriptionFormat = R.string.groupDescriptionFormat;

    private Strings() {
    }
}
