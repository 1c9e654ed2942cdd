/*
 * Holds one named setting as text: a current value, the default it was built with, a type code and
 * a persistence flag. Constructors and typed setters turn booleans and ints into strings with
 * String.valueOf, and the typed getters parse them back. So getIntValue throws
 * NumberFormatException on non-numeric text, and getBooleanValue is true only for "true" in any
 * letter case. reset copies the default back into the value.
 */
package com.calrevex.one.settings;

public class Setting
{    
	private String key;
    private String value;
    private String defaultValue;
    // 1 = string, 2 = boolean, 3 = integer
    private int valueType;
    /**
     * Only the constructors that take a fourth argument can turn this off; nothing changes it
     * afterwards.
     */
    private boolean persistent = true;

    Setting(String key, int type, boolean defaultValue)
    {
        init(key, type, String.valueOf(defaultValue));
    }
    
    Setting(String key, int type, boolean defaultValue, boolean persistent)
    {
        init(key, type, String.valueOf(defaultValue));
        this.persistent = persistent;
    }

    Setting(String key, int type, int defaultValue)
    {
        init(key,type, String.valueOf(defaultValue));
    }
    
    Setting(String key, int type, int defaultValue, boolean persistent)
    {
        init(key,type, String.valueOf(defaultValue));
        this.persistent = persistent;
    }

    Setting(String key, int type, String defaultValue)
    {
        init(key,type,defaultValue);
    }
    
    Setting(String key, int type, String defaultValue, boolean persistent)
    {
        init(key,type,defaultValue);
        this.persistent = persistent;
    }

    /**
     * The value starts equal to the default, so an untouched setting reports its default. The type
     * code is stored as given and is not checked against the kind of default passed in.
     */
    private void init(String key, int type, String defaultValue)
    {
        this.key = key;
        this.valueType = type;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }
    
    public int getType()
    {
        return valueType;
    }
    
    public String getKey()
    {
        return key;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }
    
    public boolean getDefaultAsBoolean()
    {
        return Boolean.parseBoolean(defaultValue);
    }

    public int getDefaultAsInt()
    {
        return Integer.parseInt(defaultValue);
    }

    public void setValue(String str)
    {
        this.value = str;
    }

    public void setValue(boolean b)
    {
        this.value = String.valueOf(b);
    }

    public void setValue(int i)
    {
        this.value = String.valueOf(i);
    }

    public String getValue()
    {
        return value;
    }
    
    public boolean getBooleanValue()
    {
        return Boolean.parseBoolean(value);
    }

    public int getIntValue()
    {
        return Integer.parseInt(value);
    }
    
    public boolean isPersistent()
    {
        return persistent;
    }
    
    public void reset()
    {
        this.value = defaultValue;
    }
}
