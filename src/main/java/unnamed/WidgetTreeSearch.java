package unnamed;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Name-based searches over XmlNode trees. findChildren looks only at direct children.
 * findFirstChildByAttribute searches the whole tree, returns the first match in depth-first order,
 * and returns null when nothing matches.
 */
public final class WidgetTreeSearch {

    // finds the direct children with the given name
    public static XmlNode [] findChildren(XmlNode root, String childName){
        
        // search
        return findAllChildren(root, childName, false);
    }


    // finds children with the given name whose attribute matches the value
    private static XmlNode [] findChildrenByAttribute(XmlNode root, String childName, String propertyName, String propertyValue){
        
        // search
        XmlNode [] result = findAllChildren(root, childName, true);
        
        // create list
        ArrayList untyped = new ArrayList();
        
        // loop through and add only matching children
        for(int i = 0; i < result.length; i++){
            
            // value
            String propertyData = result[i].getAttribute(propertyName);
            
            // Nodes without the attribute are skipped, and a null propertyValue never matches.
            if (propertyData != null){
                
                // compare
                if (propertyData.equals(propertyValue)){
                    
                    // add
                    untyped.add(result[i]);
                }
            }
        }
        
        // typed
        return (XmlNode [])untyped.toArray(new XmlNode[0]);
    }


    // search for children that have the specified attribute
    public static XmlNode findFirstChildByAttribute(XmlNode root, String childName, String propertyName, String propertyValue){
        
        // for single nodes.
        XmlNode [] response = findChildrenByAttribute(root, childName, propertyName, propertyValue);
        
        // singular
        if ((response == null) 
        		|| 
        		(response.length <= 0)){
            
            // failed
            return null;
        }
            
        // return first result
        return response[0];
    }


    /**
     * The results keep depth-first order, and the array is empty when nothing matches.
     */
    private static XmlNode [] findAllChildren(XmlNode root, String childName, boolean fullRecursion){
        
        // make sure the children are available
        root.getChildren();
        
        // create list
        ArrayList list = new ArrayList();
        
        // collect
        collectMatches(root, list, childName, fullRecursion);
        
        // return typed list
        return (XmlNode [])list.toArray(new XmlNode[0]);
    }


    // matching children are added, others are searched when recursion is on
    private static void collectMatches(XmlNode root, ArrayList list, String key, 
            boolean fullRecursion){

        // Each child must have a non-null name. A matching node is not searched further, so a
        // match nested inside another match is never returned.
        Vector children = root.getChildren();
        
        for(int i = 0; i < children.size(); i++){
            
            // get the child
            XmlNode child = (XmlNode) children.elementAt(i);
            
            // check if we have a match for this child
            if (child.name.equals(key)){
                
                // add to list
                list.add(child);
            
            } else 
                // check for recursion
                if (fullRecursion) {
                
                // do a recursive search
                collectMatches(child, list, key, fullRecursion);
                    
            }
        }
    }

    
}
