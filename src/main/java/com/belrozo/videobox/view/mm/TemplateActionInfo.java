/*
 * Serializable holder for a template action's description, summary, subject and enabled flag, read
 * and written through plain getters and setters. A fixed serialVersionUID keeps streams written by
 * this class readable while its fields stay compatible.
 */
package com.belrozo.videobox.view.mm;

import java.io.Serializable;

public class TemplateActionInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String description;
    private String summary;
    private String subject;
    private boolean enabled;

    public TemplateActionInfo() {
        // Only description gets a non-null default; summary and subject stay null until set.
        description = "";
    }

    public String getSummary() {
        return summary;
    }

    public String getSubject() {
        return subject;
    }

    public void setTimestamp(long timestamp) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
