/*
 * Servlet that checks an agent's request and then redirects to a payment page for one of that
 * agent's orders. doGet runs the steps in order: it requires an enabled agent code, checks the
 * caller IP against the agent's bound addresses (one agent code skips this), and checks that the
 * order exists and belongs to that agent. If any check fails, it writes an XML OTResponse with
 * Code ERR, iCount -1 and an error message. POST calls the same path. doGet never calls the date,
 * rounding and cabin-fee helpers.
 */
package com.yf.chunqiu;

import com.yf.system.atom.server.Server;
import com.yf.system.base.customeragent.Customeragent;
import com.yf.system.base.orderinfo.Orderinfo;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PayOrder extends HttpServlet implements Servlet {
	static final long serialVersionUID = 1L;
	
	/**
	 * HTTP Get请求
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException,
			IOException {
		// The encoding must be set before the first getParameter call, or the parameters are
		// decoded with the container default.
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/xml;charset=UTF-8");
		// The writer is taken before the try block so the catch block can still write the XML
		// error.
		PrintWriter out = response.getWriter();
		try{
			String QueryString=request.getQueryString();
			System.out.println("QueryString:"+QueryString);
			
			//代理编号
			String AgentCode="";
			if(request.getParameter("AgentCode")!=null){
				AgentCode=request.getParameter("AgentCode");
			}
			if(AgentCode.length() == 0){
				out.print("<?xml version='1.0' encoding='UTF-8'?>" +
						"<OTResponse><Sdate></Sdate>" +
						"<SType>CreateOrder</SType><Code>ERR</Code>" +
						"<ErrInfo>代理编号为空</ErrInfo><iCount>-1</iCount></OTResponse>");
				return; 
			}
			
			//查询系统代理
			List<Customeragent> listagent=Server.getInstance().getMemberService().findAllCustomeragent(" WHERE 1=1 AND C_AGENTISENABLE =1 and C_CODE ='"+AgentCode.replace("'", "''")+"'", " ORDER BY ID ",-1,0);
			if(listagent.size()==0){
				
				out.print("<?xml version='1.0' encoding='UTF-8'?>" +
						"<OTResponse><Sdate></Sdate>" +
						"<SType>CreateOrder</SType><Code>ERR</Code>" +
						"<ErrInfo>代理编号错误</ErrInfo><iCount>-1</iCount></OTResponse>");
				return;
				
			}
		
			//该代理不校验绑定IP
			if(!AgentCode.equals("CX10528")){
				
				// The client IP is looked up in order: each header that is null, blank or
				// "unknown" falls through to the next, and the socket's remote address is the last
				// resort.
				String x_forwarded_for=request.getHeader("x-forwarded-for");
		        if(x_forwarded_for==null || x_forwarded_for.trim().length()==0 || "unknown".equalsIgnoreCase(x_forwarded_for)) 
		        {
		        	x_forwarded_for=request.getHeader("PRoxy-Client-IP");
		        }
		        if(x_forwarded_for==null || x_forwarded_for.trim().length()==0 || "unknown".equalsIgnoreCase(x_forwarded_for)) 
		        {
		        	x_forwarded_for=request.getHeader("WL-Proxy-Client-IP");
		        }
		        if(x_forwarded_for==null || x_forwarded_for.trim().length()==0 || "unknown".equalsIgnoreCase(x_forwarded_for)) 
		        {
		        	x_forwarded_for=request.getRemoteAddr();
		        }
				
				if(listagent.get(0).getWebsite() == null || "".equals(listagent.get(0).getWebsite()) ) {
					out.print("<?xml version='1.0' encoding='UTF-8'?>" +
							"<OTResponse><Sdate></Sdate>" +
							"<SType>CreateOrder</SType><Code>ERR</Code>" +
							"<ErrInfo>未绑定IP</ErrInfo><iCount>-1</iCount></OTResponse>");
					return;
				}else if(!Arrays.asList(listagent.get(0).getWebsite().split("[^0-9a-fA-F.:]+")).contains(x_forwarded_for.trim())) {
					out.print("<?xml version='1.0' encoding='UTF-8'?>" +
							"<OTResponse><Sdate></Sdate>" +
							"<SType>CreateOrder</SType><Code>ERR</Code>" +
							"<ErrInfo>绑定IP:"+x_forwarded_for+"</ErrInfo><iCount>-1</iCount></OTResponse>");
					return;
				}
				
			}
			
			//订单编号
			String OrderID="";
			if(request.getParameter("OrderID")!=null){
				OrderID=request.getParameter("OrderID");
			}
			if(OrderID.length() == 0){
				out.print("<?xml version='1.0' encoding='UTF-8'?>" +
						"<OTResponse><Sdate></Sdate>" +
						"<SType>CreateOrder</SType><Code>ERR</Code>" +
						"<ErrInfo>订单编号为空</ErrInfo><iCount>-1</iCount></OTResponse>");
				return; 
			}
			
			//查找订单
			Orderinfo orderinfo=Server.getInstance().getAirService().findOrderinfo(Long.parseLong(OrderID));
			if(orderinfo==null){
				out.print("<?xml version='1.0' encoding='UTF-8'?>" +
						"<OTResponse><Sdate></Sdate>" +
						"<SType>CreateOrder</SType><Code>ERR</Code>" +
						"<ErrInfo>订单编号为空</ErrInfo><iCount>-1</iCount></OTResponse>");
				return;
			}
			
			// The order's buying agent must be the agent resolved from AgentCode. A null buy-agent
			// ID throws here and goes to the catch.
			if(orderinfo.getBuyagentid().longValue()!=listagent.get(0).getId())
			{
				out.print("<?xml version='1.0' encoding='UTF-8'?>" +
						"<OTResponse><Sdate></Sdate>" +
						"<SType>CreateOrder</SType><Code>ERR</Code>" +
						"<ErrInfo>该订单不归你所有!!!</ErrInfo><iCount>-1</iCount></OTResponse>");
				return;
			}
			
			
			String payurl="http://www.pay-portal.example/interface/Alipayfen?helpername=Airpayhelper&orderid="+orderinfo.getId();
			// On success the client gets a redirect, not an XML body.
			response.sendRedirect(payurl);
		}catch (Exception e) {
			e.printStackTrace();
			out.print("<?xml version='1.0' encoding='UTF-8'?>" +
					"<OTResponse><Sdate></Sdate>" +
					"<SType>CreateOrder</SType><Code>ERR</Code>" +
					"<ErrInfo>系统异常</ErrInfo><iCount>-1</iCount></OTResponse>");
		}
	}
	
	/**
	 * HTTP Post请求
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doGet(req, resp);		
	}

	//日期处理
	public String GetDate(String time,int intDay){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		String strReturn="";
		try{
			Date date=sdf.parse(time);
			Calendar cd = Calendar.getInstance();
	        cd.setTime(date);
			cd.add(Calendar.DATE, intDay);//增加intDay天
			date=cd.getTime();
			strReturn=sdf.format(date);
		}catch(ParseException e){
			e.printStackTrace();
		}
		return strReturn;
	}
	

	/**
	 * Rounds up to a whole number, so 12.01 gives 13.0 and -1.5 gives -1.0. The int cast caps very
	 * large values at Integer.MAX_VALUE.
	 */
	public Float FrmatJinYi(double c){
		int d=(int)Math.ceil(c);

		return Float.parseFloat(d+"");
	}
	
	/**
	 * Returns 10 for any of the listed cabin codes and 0 otherwise. Matching is exact and
	 * case-sensitive, and a null code throws.
	 */
	public Float GetXuanZuo(String cabincode){
		Float xuanzuofei=(float) 0;
		if(cabincode.equals("Q"))
			xuanzuofei=(float)10;
		if(cabincode.equals("T"))
			xuanzuofei=(float)10;
		if(cabincode.equals("X"))
			xuanzuofei=(float)10; 
		if(cabincode.equals("U"))
			xuanzuofei=(float)10;
		if(cabincode.equals("E"))
			xuanzuofei=(float)10;
		if(cabincode.equals("R1"))
			xuanzuofei=(float)10;
		if(cabincode.equals("R2"))
			xuanzuofei=(float)10;
		if(cabincode.equals("R3"))
			xuanzuofei=(float)10;
		if(cabincode.equals("R4"))
			xuanzuofei=(float)10;
		if(cabincode.equals("P"))
			xuanzuofei=(float)10;
		if(cabincode.equals("P1"))
			xuanzuofei=(float)10;
		if(cabincode.equals("P2"))
			xuanzuofei=(float)10;
		
		return xuanzuofei;
	} 
	
}
