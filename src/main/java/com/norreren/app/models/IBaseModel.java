/*
 * A contract for models that carry a Long id, a server message and an int status code.
 */
package com.norreren.app.models;

public interface IBaseModel {
    public Long getId();

    public void setId(Long id);

    public String getMessage();

    public void setMessage(String message);

    void setCode(int i);

    int getCode();
}
