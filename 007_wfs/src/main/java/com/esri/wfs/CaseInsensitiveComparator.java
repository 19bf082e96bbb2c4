package com.esri.wfs;

import java.util.Comparator;

/**
*  Case insensitive comparator
*
*
*/
class CaseInsensitiveComparator implements Comparator {


	
        /**
         *  compare method (case insensitive)
         *
         *@param  object1  String
         *@param  object2  String
         *@return          int
         */
        public int compare(Object object1, Object object2) {
            String s1 = object1.toString();
            String s2 = object2.toString();
            return s1.toUpperCase().compareTo(s2.toUpperCase());
        }
    }
