// Stand-in for the Umeng social SDK (no registry serves it): the entity handed to share listeners; holds nothing.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
