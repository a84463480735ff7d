package com.norreren.app.models;

/**
 * Contract for models that carry an id, a message and a status code.
 */
public interface IBaseModel {
    public Long getId();

    public void setId(Long id);

    public String getMessage();

    public void setMessage(String message);

    /**
     * Code is a primitive int, so it cannot be null, unlike the Long id.
     */
    void setCode(int i);

    int getCode();
}
