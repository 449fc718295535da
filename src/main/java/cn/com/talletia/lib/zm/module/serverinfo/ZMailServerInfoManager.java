/*
 * Caches one manager per server ID and builds that server's address data from database rows.
 * getIns creates a manager the first time an ID is requested, and its constructor loads the rows
 * for that ID right away. clearCacheData drops every cached manager, so the next getIns call loads
 * again. Loading merges rows that share a group code and ID into one AddressInfo, turns each into
 * a ZMailServerInfo and indexes it three ways: a flat list, a map by ID and a map of lists by
 * area. Lookups read only these in-memory collections.
 */
package cn.com.talletia.lib.zm.module.serverinfo;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.dao.shared.ZMailServerInfoDBDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App服务地址信息
 */
public class ZMailServerInfoManager {
    /**
     * Keyed by server ID; getIns returns the same instance for an ID until clearCacheData empties
     * the map.
     */
    private static volatile HashMap<String, ZMailServerInfoManager> ZMailServerInfoINSMap=new HashMap<String, ZMailServerInfoManager>();
    private List<ZMailServerInfo> serverInfoList;// 所有集群服务器信息列表
    private Map<String, List<ZMailServerInfo>> serverAreaListMap; // 每个集群对应服务器信息列表
    private HashMap<String, ZMailServerInfo> zmailServerInfoMap;// 所有存在集群服务器信息
    private String serverID;

    public static synchronized ZMailServerInfoManager getIns(String serverID){
        if (ZMailServerInfoINSMap==null) {
            synchronized (ZMailServerInfoManager.class) {
                if (ZMailServerInfoINSMap==null) {
                    ZMailServerInfoINSMap=new HashMap<String, ZMailServerInfoManager>();
                }
            }
        }
        ZMailServerInfoManager zMailServerInfoINSValue=ZMailServerInfoINSMap.containsKey(serverID)? ZMailServerInfoINSMap.get(serverID):null;
        if (zMailServerInfoINSValue==null) {
            synchronized (ZMailServerInfoManager.class) {
                if (ZMailServerInfoINSMap.containsKey(serverID)) {
                    zMailServerInfoINSValue=ZMailServerInfoINSMap.get(serverID);
                }
                if (zMailServerInfoINSValue==null) {
                    // Construction queries the database, so the first call for each ID runs a
                    // synchronous load.
                    zMailServerInfoINSValue=new ZMailServerInfoManager(serverID);
                    ZMailServerInfoINSMap.put(serverID,zMailServerInfoINSValue);
                }
            }
        }
        return zMailServerInfoINSValue;
    }

    public static synchronized void clearCacheData() {
        LogTools.trackW(7, "ACCOUNT","clearCacheData() ");
        // Managers that callers already hold keep their loaded data; only later getIns calls get
        // fresh instances.
        if (ZMailServerInfoINSMap!=null) ZMailServerInfoINSMap.clear();
    }

    /**
     * 服务器列表详情类
     */
    public class AddressInfo {
        /**
         * Only a type "0" row sets this field, along with area, groupcode, netType, isDNS and
         * isHTTPS; rows of types 1 to 4 set just their own address field.
         */
        public String id;
        public String area;
        public String groupcode;
        public String mainServerAddress;
        public String mailServerAddress;
        public String fileServerAddress;
        public String headServerAddress;
        public String imgServerAddress;
        public String netType;
        public String isDNS;
        public String isHTTPS;
    }


    private ZMailServerInfoManager(String serverID) {
        this.serverID=serverID;
        reLoadServerInfo();
    }

    /**
     * 从数据库重新加载服务器信息
     */
    public void reLoadServerInfo() {

        List<T_ZM_ZMailServerInfo> zmailServerInfoList = ZMailServerInfoDBDao.getInstance().selectByMailServerID(serverID);

        // New collections replace the old ones instead of clearing them, so lists handed out
        // before a reload keep their earlier contents; when there are no rows, all three stay
        // empty.
        serverAreaListMap = new HashMap<>();
        zmailServerInfoMap = new HashMap<>();
        serverInfoList = new ArrayList<>();

        LogTools.d("ACCOUNT", "reloadServerInfo(%s)", serverID);

        if (zmailServerInfoList != null && zmailServerInfoList.size() > 0) {

            // Groups rows by group code; each group holds at most two merged entries, at index 0
            // and index 1.
            HashMap<String, AddressInfo[]> serverMap = new HashMap<>();
            for (T_ZM_ZMailServerInfo zmserverInfo : zmailServerInfoList) {
                final String areaName = zmserverInfo.getGroupCode();
                AddressInfo info = null;
                // A row whose ID matches an entry already in the group adds its address to that
                // entry; any other row starts a new entry.
                if (serverMap.containsKey(areaName)) {
                    AddressInfo[] addressInfos = serverMap.get(areaName);

                    boolean found = false;
                    for (AddressInfo addressInfo : addressInfos) {
                        if (addressInfo!= null && addressInfo.id.equals(zmserverInfo.getID())) {
                            info = addressInfo;
                            found = true;
                        }
                    }

                    if (!found) {
                        info = new AddressInfo();
                    }
                }else {
                    info = new AddressInfo();
                }

                if(info==null){
                    info = new AddressInfo();
                }

                // Example: rows (ID A, type 0) and (ID A, type 2) in group G produce one entry
                // with both a main and a file address; a type outside 0 to 4 sets nothing.
                final String type = zmserverInfo.getMSType();
                if ("0".equals(type)) {
                    info.mainServerAddress = zmserverInfo.getMSAddress();
                    info.id = zmserverInfo.getID();
                    info.area = zmserverInfo.getMSArea();
                    info.groupcode = zmserverInfo.getGroupCode();
                    info.netType = zmserverInfo.getMSNetType();
                    info.isDNS = zmserverInfo.getIsDNS();
                    info.isHTTPS = zmserverInfo.getIsHttps();

                } else if ("1".equals(type)) {
                    info.mailServerAddress = zmserverInfo.getMSAddress();

                } else if ("2".equals(type)) {
                    info.fileServerAddress = zmserverInfo.getMSAddress();

                } else if ("3".equals(type)) {
                    info.headServerAddress = zmserverInfo.getMSAddress();

                } else if ("4".equals(type)) {
                    info.imgServerAddress = zmserverInfo.getMSAddress();

                }

                // The first entry of a group goes to index 0; a new ID later in the same group is
                // written to index 1, so a third distinct ID replaces the second.
                if (!serverMap.containsKey(areaName)) {
                    AddressInfo[] addressinfoes = new AddressInfo[2];
                    addressinfoes[0] = info;
                    serverMap.put(areaName, addressinfoes);
                }else{

                    AddressInfo[] addressinfoes = serverMap.get(areaName);
                    boolean found = false;
                    for(AddressInfo addressinfo:addressinfoes){
                        if(addressinfo!=null && addressinfo.id.equals(zmserverInfo.getID())){
                            found = true;
                        }
                    }

                    if(!found){
                        addressinfoes[1] = info;
                    }
                }
            }

            ZMailServerInfo serverInfo;
            // This local shadows the field, which is why the flat list below is reached through
            // this.serverInfoList.
            List<ZMailServerInfo> serverInfoList;
            for (AddressInfo[] addrInfos : serverMap.values()) {
                for(AddressInfo addrInfo:addrInfos){
                    if(addrInfo==null){
                        continue;
                    }
                    serverInfo = new ZMailServerInfo(
                            addrInfo.id, addrInfo.area,addrInfo.groupcode,addrInfo.mainServerAddress,
                            addrInfo.mailServerAddress,addrInfo.fileServerAddress,
                            addrInfo.headServerAddress, addrInfo.imgServerAddress,addrInfo.netType,addrInfo.isDNS,addrInfo.isHTTPS).withInit();

                    // Entries with the same ID from different groups overwrite each other in this
                    // map, while the flat list keeps both.
                    zmailServerInfoMap.put(addrInfo.id,serverInfo);
                    LogTools.jsonD("ACCOUNT","ZMailMailServerConfig.add serverInfo("+addrInfo.id+")  : ", addrInfo);
                    this.serverInfoList.add(serverInfo);

                    // Area lists are keyed by the area value from the type 0 row, not by the group
                    // code used for merging above.
                    if (serverAreaListMap.containsKey(addrInfo.area)) {
                        serverInfoList = serverAreaListMap.get(addrInfo.area);
                        if (serverInfoList == null) {
                            serverInfoList = new ArrayList<>();
                        }
                    } else {
                        serverInfoList = new ArrayList<>();
                    }

                    serverInfoList.add(serverInfo);
                    LogTools.i("ACCOUNT","ZMailMailServerConfig.add area(%s) size: %d", addrInfo.area, serverInfoList.size());
                    serverAreaListMap.put(addrInfo.area, serverInfoList);
                }

            }
        }
    }

    /**
     * 获取所有集群详细信息
     */
    public List<ZMailServerInfo> getAllServerInfoList(){
        // Returns the live list, not a copy; reLoadServerInfo replaces it rather than updating it.
        return serverInfoList;
    }

    /**
     * 获取根据areacode所得到的集群详细信息
     * @param areacode
     */
    public List<ZMailServerInfo> getServerInfoList(String areacode){
        // A known area returns the stored list itself, so changes made by the caller alter the
        // cache; an unknown area gets a new empty list, never null.
        List<ZMailServerInfo> serverInfoList = new ArrayList<>();
        if (serverAreaListMap.containsKey(areacode)) {
            serverInfoList = serverAreaListMap.get(areacode);
        }

        return serverInfoList;
    }

    /**
     * 根据集群号区域编码获取集群详情
     * @param areaCode
     */
    public ZMailServerInfo getAnyOneZMailServerInfoByArea(String areaCode) {
        ZMailServerInfo info = null;
        List<ZMailServerInfo> areaServerInfoList = getServerInfoList(areaCode);
        // Takes the first entry whose isDns() is true and otherwise falls back to the first entry;
        // an area with no entries gives null.
        if (!areaServerInfoList.isEmpty()) {
            for (ZMailServerInfo serverItem : areaServerInfoList) {
                LogTools.w("ACCOUNT","getAnyOneZMailServerInfoByArea area(%s) isDns: %s",serverItem.mainServerAddress,serverItem.isDns());
                if (serverItem.isDns()) {
                    info = serverItem;
                    break;
                }
            }
            if(info==null)
            info = areaServerInfoList.get(0);
        }
        return info;
    }

    /**
     * 根据集群号读取集群详情
     * @param clustersId
     */
    public ZMailServerInfo getZMailServerInfo(String clustersId) {
        ZMailServerInfo zMailServerInfo = null;
        // An unknown ID returns null, and the miss is logged.
        if (zmailServerInfoMap.containsKey(clustersId)) {
            zMailServerInfo = zmailServerInfoMap.get(clustersId);
        }
    else{
        LogTools.d("ACCOUNT","ZMailMailServerConfig.getZMailServerInfo(" + clustersId + ") = null : ");
        }
        return zMailServerInfo;
    }

    public void updateZmailServerInfo(ZMailServerInfo info){

        // Only the ID map receives the copy; the flat list and the area lists still hold the
        // objects built during loading, and the next reload discards this update.
        zmailServerInfoMap.put(info.getId(), info.copy());

    }
}
