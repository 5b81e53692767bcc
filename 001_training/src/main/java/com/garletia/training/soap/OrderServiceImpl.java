/*
 * Serves a SOAP order endpoint from a fixed list of five OrderItem entries built once in the
 * constructor, returning that list from provisionOrder.
 */
package com.garletia.training.soap;

import com.garletia.training.model.order.OrderItem;

import java.util.ArrayList;

import javax.jws.WebService;

/**
 * endpointInterface makes OrderService define the published contract, including its dateRange
 * parameter name.
 */
@WebService(endpointInterface="com.garletia.training.soap.OrderService", serviceName="OrderService")
public class OrderServiceImpl implements OrderService
{
	ArrayList<OrderItem> itemList = new ArrayList<OrderItem>();
	
	public OrderServiceImpl()
	{
		itemList.add(new OrderItem("international", 11.11, "in6798"));
		itemList.add(new OrderItem("international", 22.22, "in2643"));
		itemList.add(new OrderItem("international", 33.33, "in78463"));
		itemList.add(new OrderItem("domestic", 44.44, "do4237"));
		itemList.add(new OrderItem("international", 55.55, "in5933"));
		System.out.println("- Order web service started");
	}
	
	public ArrayList<OrderItem> provisionOrder(String dateRange)
	{
		// Returns the same shared list object on every call, whatever dateRange holds.
		return itemList;
	}
}
