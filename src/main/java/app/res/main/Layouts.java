package app.res.main;

import app.res.R;

/**
 * Layouts of the '/', '@' and '#' popup that the code reads through this holder.
 */
public final class Layouts {
    public static final int slashCommandPopup = R.layout.slash_command_popup;
    public static final int addrBookItem = R.layout.addr_book_item;
    public static final int commandItemWithHeader = R.layout.command_item_with_header;
    public static final int commandItem = R.layout.command_item;

    private Layouts() {
    }
}
