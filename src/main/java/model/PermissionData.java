/*
 * Plain holder with public fields for the check and prompt values.
 */
package model;

/** What the game asks to share: {"checkValue": ..., "promptValue": ...}. */
public class PermissionData {
    public String checkValue;
    public String promptValue;
}
