package jp.maru.android.adynamic;

import java.util.Arrays;

/**
 * One line of the provider list: "name,ratio,param1[,param2...]". The params are the provider's
 * constructor arguments in order. Two entries are equal when their lines are.
 */
public class ADEntry {
    private String _line;
    private String _providerName;
    private int _ratio;
    private String[] _params;

    public ADEntry(String line) {
        String[] items = line.split(",");
        this._line = line;
        this._providerName = items[0];
        this._ratio = Integer.parseInt(items[1]);
        this._params = Arrays.copyOfRange(items, 2, items.length);
    }

    public String getProviderName() {
        return this._providerName;
    }

    public int getRatio() {
        return this._ratio;
    }

    public String[] getParams() {
        return this._params;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ADEntry && this._line.equals(((ADEntry) o)._line);
    }

    @Override
    public int hashCode() {
        return this._line.hashCode();
    }
}
