/*
 * Message content tagged CONVENTION in its constructor, adding a code string stored in the "code"
 * column.
 */
package de.zenvevan.data;

import com.activeandroid.annotation.Column;

import java.io.Serializable;

public class Convention extends MessageContent implements Serializable {
    @Column(name = "code")
    private String code;

    public Convention() {
        mObjectType = OBJECT_TYPE.CONVENTION;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
