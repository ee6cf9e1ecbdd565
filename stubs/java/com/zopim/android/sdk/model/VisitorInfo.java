// Stand-in for Zopim's chat SDK visitor model (com.zopim.android.sdk.model.VisitorInfo): the details of the
// person who opens the chat (name, email, phone number and a note), built with VisitorInfo.Builder.
package com.zopim.android.sdk.model;

public class VisitorInfo {

    private final String name;
    private final String email;
    private final String phoneNumber;
    private final String note;

    private VisitorInfo(Builder builder) {
        this.name = builder.name;
        this.email = builder.email;
        this.phoneNumber = builder.phoneNumber;
        this.note = builder.note;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getNote() {
        return note;
    }

    /** Collects the visitor's details one by one, then build() makes the VisitorInfo. */
    public static class Builder {
        private String name;
        private String email;
        private String phoneNumber;
        private String note;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder phoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder note(String note) {
            this.note = note;
            return this;
        }

        public VisitorInfo build() {
            return new VisitorInfo(this);
        }
    }
}
