package com.garvivex.zoomdle.event.ws;

import com.garvivex.zoomdle.ws.bean.OrderInfoBean;

public class OrderInfoLoadedEvent extends ZoomdleEvent<OrderInfoBean> {
}
