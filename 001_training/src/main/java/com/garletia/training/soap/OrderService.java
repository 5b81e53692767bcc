/*
 * Declares a SOAP service contract whose single operation takes a dateRange string and returns
 * OrderItem objects.
 */
package com.garletia.training.soap;

import com.garletia.training.model.order.OrderItem;

import java.util.ArrayList;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface OrderService
{
	public ArrayList<OrderItem> provisionOrder(@WebParam(name="dateRange") String dateRange);
}
