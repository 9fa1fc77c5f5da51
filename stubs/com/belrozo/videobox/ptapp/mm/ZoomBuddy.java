package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMProtos;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the engine's buddy (a contact or the signed-in user), read from its account entry:
 * "jid", "screenName", "phoneNumber", "picture", "blockedByIB", "accountStatus"; a robot has "robot",
 * "commandPrefix" and "commands"; a conference room "zoomRoom", a room device "roomDevice"; "online".
 */
public class ZoomBuddy {
    private final JSONObject data;

    ZoomBuddy(JSONObject data) {
        this.data = data;
    }

    public String getJid() {
        return data.optString("jid");
    }

    public String getScreenName() {
        return data.optString("screenName");
    }

    @Nullable
    public String getPhoneNumber() {
        return data.optString("phoneNumber", null);
    }

    @Nullable
    public String getLocalPicturePath() {
        return data.optString("picture", null);
    }

    /** Whether an information barrier blocks chatting with this buddy. */
    public boolean isIMBlockedByIB() {
        return data.optBoolean("blockedByIB");
    }

    /** 0 active, 1 deactivated, 2 deleted. */
    public int getAccountStatus() {
        return data.optInt("accountStatus");
    }

    public boolean isZoomRoom() {
        return data.optBoolean("zoomRoom");
    }

    public boolean getIsRoomDevice() {
        return data.optBoolean("roomDevice");
    }

    public boolean isRobot() {
        return data.optBoolean("robot");
    }

    /** A robot's slash title, e.g. "/weather", that starts its commands. */
    public String getCommandPrefix() {
        return data.optString("commandPrefix");
    }

    /** A robot's commands: its "commands", each {"command", "shortDescription"}. */
    public List<IMProtos.RobotCommand> getRobotCommands() {
        List<IMProtos.RobotCommand> commands = new ArrayList<>();
        for (JSONObject command : ZoomMessenger.objects(data, "commands")) {
            commands.add(IMProtos.RobotCommand.newBuilder().setCommand(command.optString("command"))
                    .setJid(getJid()).setShortDescription(command.optString("shortDescription")).build());
        }
        return commands;
    }

    public boolean isOnline() {
        return data.optBoolean("online");
    }

    /** Takes the buddy's new values, as the server sends them. */
    void update(JSONObject fields) {
        try {
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, fields.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
