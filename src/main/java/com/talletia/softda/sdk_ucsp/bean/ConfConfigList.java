package com.talletia.softda.sdk_ucsp.bean;

import java.util.List;

/**
 * The conference server list the conference layer gives as JSON ({"list": [...]}).
 */
public class ConfConfigList
{
    private List<ConfConfig> list;

    public List<ConfConfig> getList()
    {
        return list;
    }
}
