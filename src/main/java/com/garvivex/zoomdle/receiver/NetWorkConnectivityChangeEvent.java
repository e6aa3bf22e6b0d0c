package com.garvivex.zoomdle.receiver;

import com.garvivex.zoomdle.event.ws.ZoomdleEvent;
import com.garvivex.zoomdle.utils.NetworkConnectivityUtils;

/**
 * This event contains information about network connectivity
 *
 */
public class NetWorkConnectivityChangeEvent extends ZoomdleEvent<NetworkConnectivityUtils.ConnectionStatus> { }
