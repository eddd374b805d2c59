/*
 * Process-wide singleton for the signed-in user's session: role, sid, real and user names, avatar,
 * stored password hash, id, login and admin flags, and the current project. Each getter re-reads
 * its key from the userInfo SharedPreferences file into a field, and each setter commits to that
 * file before updating the field. The file, not the fields, is the source of truth, and values
 * survive restarts. setContext must run first, as QuaviVexApp.onCreate does; before that, getters
 * return defaults such as null, false or "-1", and setters that check the context return without
 * writing.
 */
package com.quavivex.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.webkit.CookieManager;

import com.quavivex.project.model.Project;

public class UserInfo
{
    public final static String ROLE_ADMIN = "系统超级管理员角色";
	/**
	 * volatile makes the instance written inside the synchronized block visible to threads reading
	 * it in the unsynchronized first check.
	 */
	private static volatile UserInfo mInstance = null;
	private Context context;
	private String roleName;
	private String sid;
	private String realName;
	private String headImage;
	private String userName;
	private String userMd5Password;
	private String userId;
    private boolean login;
    private boolean adminitrator;
	private Project project;
	// 导航栏的高度
	private int navigationBarHight = 0;

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two racing threads from each creating one.
	 */
	public static UserInfo getInstance()
	{
		if(mInstance == null) {
			synchronized (UserInfo.class) {
				if(mInstance == null) {
					mInstance = new UserInfo();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Unlike the other values, the navigation bar height is kept only in memory and is 0 again in
	 * a new process.
	 */
	public int getNavigationBarHight() {
		return navigationBarHight;
	}

	public void setNavigationBarHight(int navigationBarHight) {
		this.navigationBarHight = navigationBarHight;
	}

	public String getRoleName() {
		if(getContext() == null) {
			return null;
		}
		SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(userInfo != null) {
			this.roleName = userInfo.getString("roleName", "");
		}
		return roleName;
	}

	public void setRoleName(String roleName) {
		SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(userInfo != null) {
			Editor editor = userInfo.edit();
			editor.putString("roleName", roleName);
			editor.commit();
		}
		this.roleName = roleName;
	}

	/**
	 * Flags are stored as the strings "1" and "0". Any stored value other than "1" reads as false,
	 * and a missing key takes the default "0", which also gives false.
	 */
	public boolean isAdminitrator() {
        if(getContext() == null) {
            return false;
        }
        SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        if(userInfo != null) {
            String adminitratorStr = userInfo.getString("adminitrator", "0");
            if(adminitratorStr.equals("1")) {
                this.adminitrator = true;
            } else {
                this.adminitrator = false;
            }
        }
        return adminitrator;
    }
    public void setAdminitrator(boolean adminitrator) {
        if(getContext() == null) {
            return;
        }
        SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        if(userInfo != null) {
            Editor editor = userInfo.edit();
            // Writes the same "1"/"0" text that isAdminitrator parses, so the two methods must
            // change together.
            if(adminitrator) {
                editor.putString("adminitrator", "1");
            } else {
                editor.putString("adminitrator", "0");
            }
            editor.commit();
        }
        this.adminitrator = adminitrator;
    }


	public String getSid() {
		if(getContext() == null) {
			return null;
		}
		SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(userInfo != null) {
			// A missing sid reads as an empty string; null is returned only when no context is
			// set.
			this.sid = userInfo.getString("sid", "");
		}
		return sid;
	}

	public void setSid(String sid) {
		SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(userInfo != null) {
			Editor editor = userInfo.edit();
			editor.putString("sid", sid);
			editor.commit();
		}
		this.sid = sid;
	}

	public boolean isLogin() {
        if(getContext() == null) {
            return false;
        }
        SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        if(userInfo != null) {
            String loginStr = userInfo.getString("login", "0");
            // Uses the same string encoding as the admin flag: only "1" means logged in.
            if(loginStr.equals("1")) {
                this.login = true;
            } else {
                this.login = false;
            }
        }
        return login;
    }

    public void setLogin(boolean login) {
        if(getContext() == null) {
            return;
        }
        SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        if(userInfo != null) {
            Editor editor = userInfo.edit();
            if(login) {
                editor.putString("login", "1");
            } else {
                editor.putString("login", "0");
            }
            editor.commit();
        }
        this.login = login;
    }

    public String getRealName() {
		if(getContext() == null) {
			return null;
		}
		SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(userInfo != null) {
			this.realName = userInfo.getString("realName", "");
		}
		return realName;
	}

	public void setRealName(String realName) {
	    if(getContext() == null) {
	        return;
	    }
		SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(userInfo != null) {
			Editor editor = userInfo.edit();
			editor.putString("realName", realName);
			editor.commit();
		}
		this.realName = realName;
	}

	public String getHeadImage() {
		if(getContext() == null) {
			return null;
		}
		SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(userInfo != null) {
			this.headImage = userInfo.getString("headImage", "");
		}
		return headImage;
	}

	public void setHeadImage(String headImage) {
        if(getContext() == null) {
            return;
        }

		SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(userInfo != null) {
			Editor editor = userInfo.edit();
			editor.putString("headImage", headImage);
			editor.commit();
		}
		this.headImage = headImage;
	}

	public String getUserName() {
		if(getContext() == null) {
		    return null;
        }
		SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(userInfo != null) {
			this.userName = userInfo.getString("userName", "");
		}
		return this.userName;
	}

	public void setUserName(String userName) {
        if(getContext() == null) {
            return;
        }

        SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(userInfo != null) {
			Editor editor = userInfo.edit();
		    editor.putString("userName", userName);
		    editor.commit();
		}
		this.userName = userName;
	}

	public String getUserMd5Password() {
		if(getContext() == null) {
			return null;
		}
		SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(userInfo != null) {
			this.userMd5Password = userInfo.getString("userMd5Password", "");
		}
		return this.userMd5Password;
	}

	public void setUserMd5Password(String userMd5Password) {
	    if(getContext() == null) {
		    return;
        }

		SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(userInfo != null) {
			Editor editor = userInfo.edit();
		    editor.putString("userMd5Password", userMd5Password);
		    editor.commit();
		}
		this.userMd5Password = userMd5Password;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		// Only the application context is kept, so this long-lived singleton does not hold on to
		// an activity. A null argument stays null.
		this.context = (context != null ? context.getApplicationContext() : context);
	}

	public void setUserId(String userId) {
	    if(getContext() == null) {
	        return;
	    }

		SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(userInfo != null) {
			Editor editor = userInfo.edit();
		    editor.putString("userId", userId);
		    editor.commit();
		}
		// Re-reads the just-committed id into the field; the next line then sets the field to the
		// argument directly.
		getUserId();
		this.userId = userId;
	}

	public String getUserId() {
        if(getContext() == null) {
            // "-1" stands for no user. It is returned when there is no context or no stored id,
            // and loginOut writes it.
            return "-1";
        }
		SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(userInfo != null) {
			this.userId = userInfo.getString("userId", "-1");
		}
		return this.userId;
	}

    /**
     * Clears the login flag, id, password hash and user name, and removes all WebView cookies.
     * Real name, avatar, sid, role, admin flag and project stay stored.
     */
    public void loginOut() {
        UserInfo.getInstance().setLogin(false);
        UserInfo.getInstance().setUserId("-1");
        UserInfo.getInstance().setUserMd5Password("");
        UserInfo.getInstance().setUserName("");
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Builds a fresh Project on each call from projectId (default 0) and projectName (default "").
     * A project that was never saved comes back with id 0 and an empty name.
     */
    public Project getProject()
    {
        if(getContext() == null) {
            return null;
        }
        SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        if(userInfo != null) {
            this.project = new Project();
            this.project.setId(userInfo.getLong("projectId", 0L));
            this.project.setName(userInfo.getString("projectName", ""));
        }
        return project;
    }
    public void setProject(Project project)
    {
        if(getContext() == null) {
            return;
        }
        SharedPreferences userInfo = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        if(userInfo != null) {
            Editor editor = userInfo.edit();
            // The id is turned into text and parsed back, so 7 becomes "7" and then 7L. If that
            // text is not a whole number, Long.valueOf throws before anything is committed. A null
            // name is stored as the text "null".
            editor.putLong("projectId", Long.valueOf("" + project.getId()));
            editor.putString("projectName", project.getName() + "");
            editor.commit();
        }
        this.project = project;
    }
}
