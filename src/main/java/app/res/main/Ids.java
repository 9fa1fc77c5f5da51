package app.res.main;

import app.res.R;

/**
 * View ids of the '/', '@' and '#' popup that the code reads through this holder.
 */
public final class Ids {
    public static final int commandList = R.id.commandList;
    public static final int avatarView = R.id.avatarView;
    public static final int txtScreenName = R.id.txtScreenName;
    public static final int txtSubtitle = R.id.txtSubtitle;
    public static final int presenceView = R.id.presenceView;
    public static final int checkSelectItem = R.id.checkSelectItem;
    public static final int commandDivider = R.id.commandDivider;
    public static final int commandAvatar = R.id.commandAvatar;
    public static final int commandHeader = R.id.commandHeader;
    public static final int commandBotName = R.id.commandBotName;
    public static final int commandTitle = R.id.commandTitle;
    public static final int commandText = R.id.commandText;
    public static final int commandShortDescription = R.id.commandShortDescription;
    public static final int simpleCommandTitle = R.id.simpleCommandTitle;
    public static final int simpleCommandText = R.id.simpleCommandText;

    private Ids() {
    }
}
