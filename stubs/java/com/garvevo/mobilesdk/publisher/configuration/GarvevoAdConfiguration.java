/*
 * Stand-in for the GarveVo ad SDK's GarvevoAdConfiguration: the account, alias, domain and network
 * ids that a banner is set up with.
 */
package com.garvevo.mobilesdk.publisher.configuration;

public class GarvevoAdConfiguration {
    private final String accountName;
    private String alias;
    private String domain;
    private int networkId;
    private int subnetworkId;

    public GarvevoAdConfiguration(String accountName) {
        this.accountName = accountName;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public void setSubnetworkId(int subnetworkId) {
        this.subnetworkId = subnetworkId;
    }

    @Override
    public String toString() {
        return accountName + "/" + alias + "@" + domain + " " + networkId + "." + subnetworkId;
    }
}
