/*
 * Reads the raw XML resource R.raw.uiconfig into a DOM and fills three static lists from its
 * UiNode elements, choosing the list by each node's attri value: "source", "settings" or
 * "thirdapps". uiConfigParse must run before the getters return parsed content. Each parse method
 * empties or resets its own list first, so a repeated parse replaces earlier results instead of
 * appending to them. The getters hand out the static list fields themselves, so every caller
 * shares the same lists.
 */
package com.ralmeren.xmlconfig;

import android.content.Context;

import com.ralmeren.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UiConfigXmlParse {
	
	/**
	 * Holds only the sources whose show flag is true, in document order; the order attribute is
	 * stored on each item but not used for sorting.
	 */
	static ArrayList<Source> sourceList = new ArrayList<Source>();
	static ArrayList<SettingItem> settingItemList = new ArrayList<SettingItem>();
	/**
	 * Stays null until a thirdapps Item is parsed, so getThirdAppList can return null.
	 */
	static ArrayList<ThirdAppItem> thirdAppList = null;
	
	/**
	 * Returns false only when no document was built; with a null context or stream it returns true
	 * and leaves the lists untouched. Parse exceptions are printed and swallowed.
	 */
	public static boolean uiConfigParse(Context context) {
		if (context != null) {
			InputStream is = context.getResources().openRawResource(R.raw.uiconfig); //load the UI config file
			
			if (is != null) {
				Document dom = null;
				DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
				
				try {
					DocumentBuilder docBuilder = domFactory.newDocumentBuilder();
					dom = docBuilder.parse(is);
				} catch (ParserConfigurationException e1) {
					e1.printStackTrace();
				} catch (SAXException e2) {
					e2.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closing in finally releases the stream whether parsing succeeded or threw.
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				// dom is still null here whenever one of the catch blocks ran.
				if (dom == null) {
					return false;
				}
				
				Element rootElement = dom.getDocumentElement();
				// The search matches UiNode elements at any depth below the root, and all three
				// parse methods scan this same list.
				NodeList listItems = rootElement.getElementsByTagName("UiNode");
				
				parseSourceList(listItems);
				
				parseSettingConfig(listItems);
				
				parseThirdAppConfig(listItems);
			}
		}
		
		return true;
	}
	
	private static void parseSourceList(NodeList listItems) {
		sourceList.clear();
		for (int index = 0; index < listItems.getLength(); index++) {
			Element element = (Element) listItems.item(index);
			// UiNodes with any other attri value are left for the other parse methods.
			if (element.getAttribute("attri").equals("source")) {
				NodeList nodes = element.getElementsByTagName("Item");
				for (int i = 0; i < nodes.getLength(); i++) {
					if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
						Source source = new Source();
						Element el = (Element)nodes.item(i);
						
						// The order attribute must be a decimal integer; otherwise parseInt throws
						// NumberFormatException, which uiConfigParse does not catch.
						source.setOrder(Integer.parseInt(el.getAttribute("order")));
						
						NodeList childs = el.getChildNodes();
						for (int j = 0; j < childs.getLength(); j++) {
							if (childs.item(j).getNodeType() == Node.ELEMENT_NODE) {
								// el is reused for the child, so the Item element itself is not
								// referenced after this point.
								el = (Element)childs.item(j);
								
								if (el.getNodeName().equals("name")) {
									// The value is read from the element's first child node, so
									// each field element needs text content.
									source.setName(el.getFirstChild().getNodeValue());
								} else if (el.getNodeName().equals("show")) {
									// Only the exact text "true" sets the flag; for example "True"
									// or "1" gives false.
									source.setShow(el.getFirstChild().getNodeValue().equals("true"));
								} else if (el.getNodeName().equals("cusname")) {
									source.setCusName(el.getFirstChild().getNodeValue());
								} else if (el.getNodeName().equals("cusid")) {
									source.setCusId(el.getFirstChild().getNodeValue());
								}
								
							}
						}
						
						// Hidden sources are dropped here, while settings items are kept whatever
						// their show value.
						if (source.isShow()) {
							sourceList.add(source);
						}
					}
				}
			}
		}
	}
	
	public static ArrayList<Source> getSourceList() {
		return sourceList;
	}
	
	private static void parseSettingConfig(NodeList listItems) {
		settingItemList.clear();
		for (int index = 0; index < listItems.getLength(); index++) {
			Element element = (Element) listItems.item(index);
			if (element.getAttribute("attri").equals("settings")) {
				NodeList nodes = element.getElementsByTagName("Item");
				for (int i = 0; i < nodes.getLength(); i++) {
					if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
						SettingItem settingItem = new SettingItem();
						Element el = (Element)nodes.item(i);
						
						NodeList childs = el.getChildNodes();
						for (int j = 0; j < childs.getLength(); j++) {
							if (childs.item(j).getNodeType() == Node.ELEMENT_NODE) {
								el = (Element)childs.item(j);
								
								if (el.getNodeName().equals("name")) {
									settingItem.setName(el.getFirstChild().getNodeValue());
								} else if (el.getNodeName().equals("show")) {
									settingItem.setShow(el.getFirstChild().getNodeValue().equals("true"));
								}
								
							}
						}
						
						// Every setting Item is added, and callers read isShow themselves.
						settingItemList.add(settingItem);
					}
				}
			}
		}
	}
	
	public static ArrayList<SettingItem> getSettingItemList() {
		return settingItemList;
	}
	
	private static void parseThirdAppConfig(NodeList listItems) {
		// each parse lists the config's apps afresh
		thirdAppList = null;
		for (int index = 0; index < listItems.getLength(); index++) {
			Element element = (Element) listItems.item(index);
			if (element.getAttribute("attri").equals("thirdapps")) {
				NodeList nodes = element.getElementsByTagName("Item");
				for (int i = 0; i < nodes.getLength(); i++) {
					if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
						ThirdAppItem thirdAppItem = new ThirdAppItem();
						Element el = (Element)nodes.item(i);
						
						// Same integer rule as the order attribute: a resid that is not a number
						// throws.
						thirdAppItem.setResid(Integer.parseInt(el.getAttribute("resid")));
						
						NodeList childs = el.getChildNodes();
						for (int j = 0; j < childs.getLength(); j++) {
							if (childs.item(j).getNodeType() == Node.ELEMENT_NODE) {
								el = (Element)childs.item(j);
								
								if (el.getNodeName().equals("appname")) {
									thirdAppItem.setAppname(el.getFirstChild().getNodeValue());
								} else if (el.getNodeName().equals("pkgname")) {
									thirdAppItem.setPkgname(el.getFirstChild().getNodeValue());
								} else if (el.getNodeName().equals("clsname")) {
									thirdAppItem.setClsname(el.getFirstChild().getNodeValue());
								} else if (el.getNodeName().equals("apppage")) { 
									thirdAppItem.setApppage(el.getFirstChild().getNodeValue().equals("true"));
								} else if (el.getNodeName().equals("replace")) { 
									// The replace text must also parse as an integer.
									thirdAppItem.setReplace(Integer.parseInt(el.getFirstChild().getNodeValue()));
								} 
								
							}
						}
						
						// The list is created on the first thirdapps item, so a config without any
						// leaves it null.
						if (thirdAppList == null) {
							thirdAppList = new ArrayList<ThirdAppItem>();
							thirdAppList.clear();
						}
						
						thirdAppList.add(thirdAppItem);
					}
				}
			}
		}
		
	}
	
	public static ArrayList<ThirdAppItem> getThirdAppList() {
		return thirdAppList;
	}
	
	/**
	 * Builds a new list on each call holding the items whose apppage flag is true; it is empty
	 * rather than null when none match, and it contains the same item objects as thirdAppList.
	 */
	public static ArrayList<ThirdAppItem> getHomeThirdAppList() {
		ArrayList<ThirdAppItem> templist = new ArrayList<ThirdAppItem>();
		if (thirdAppList != null && thirdAppList.size() > 0) {
			for (int i = 0; i < thirdAppList.size(); i++) {
				if (thirdAppList.get(i).isApppage()) {
					templist.add(thirdAppList.get(i));
				}
			}
		}
		return templist;
	}
}
