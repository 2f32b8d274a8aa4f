# Stand-in for the league web server, which can't be had here: serves the app's API calls from stubs/league_data.json.
"""Standard library only. Answers are computed from the data and the request's parameters (GET query or
POST form); the calls that write change the in-memory data. Env: HTTP_PORT (80), HTTPS_PORT (443, with
STUB_CERT: PEM cert + key, default ../target/stub.pem), BIND (127.0.0.1), LEAGUE_DATA (league_data.json here).
Tests: POST /__reset reloads the data, empties the log; GET /__log: requests seen ({method, host, path,
params, tls}); POST /__set, JSON body {"a.b.c": value}: sets values in the data."""
import json
import os
import ssl
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA_FILE = os.environ.get("LEAGUE_DATA", os.path.join(HERE, "league_data.json"))
LOCK = threading.RLock()
D, LOG = {}, []
TEE = {"WHITE": "#FFFFFF", "RED": "#E53935", "YELLOW": "#FDD835", "GRAY": "#9E9E9E"}  # tee-off colour -> colour_code


def load():
    global D
    with open(DATA_FILE, encoding="utf-8") as f:
        D = json.load(f)
    del LOG[:]


# ---- helpers over the data ----

def ok(**kw):
    return dict(process_sts="YES", **kw)


def no(msg, st="process_status", mk="process_message", **kw):
    return dict({st: "NO", mk: msg}, **kw)


def done(msg, **kw):
    return dict(process_status="YES", process_message=msg, **kw)


def team(tid):
    return D["teams"].get(str(tid), {})


def member(mid):
    return D["members"].get(str(mid))


def name(mid):
    return (member(mid) or {}).get("name", "")


def by_mobile(mobile):
    mobile = (mobile or "").strip()
    return next(((k, m) for k, m in D["members"].items() if mobile and m["mobile"] == mobile), (None, None))


def team_members(tid):
    return [(k, m) for k, m in D["members"].items() if m["team"] == str(tid)]


def captain(tid):
    return next((m["name"] for k, m in team_members(tid) if m["rank"] == "C"), "")


def bump(version):
    D["versions"][version] = str(int(D["versions"][version]) + 1)


def num(s):
    try:
        return float(s)
    except (TypeError, ValueError):
        return 0.0


def fmt(x):
    return str(int(x)) if x == int(x) else str(x)


def ud(lead):
    """Match-play status of a side: "2 UP", "AS" or "1 DOWN"."""
    return "AS" if lead == 0 else "%d UP" % lead if lead > 0 else "%d DOWN" % -lead


def other(side):
    return "t2" if side == "t1" else "t1"


def leads(mid, gid, g, side="t1"):
    """Cumulative lead of `side` after each hole scored: best ball of the stored points per hole."""
    pts = D.get("points", {}).get(mid, {}).get(gid) or {}
    mine, theirs = g[side], g[other(side)]
    n = min([len(pts.get(p, [])) for p in mine + theirs] or [0])
    lead, out = 0, []
    for h in range(n):
        a, b = max(pts[p][h] for p in mine), max(pts[p][h] for p in theirs)
        lead += (a > b) - (a < b)
        out.append(lead)
    return out


def result_data(mid):
    """The result_data object ResultDetails / ResultDetailsFromSchedule parse: one entry per game."""
    m, out = D["matches"][mid], {}
    for gid, g in m["games"].items():
        s1, s2, st = g.get("s1", ""), g.get("s2", ""), leads(mid, gid, g)
        if s1 == "" and m["status"] == "live" and st:
            s1, s2 = ud(st[-1]), ud(-st[-1])
        row = {"title": g["title"], "team_1_score": s1, "team_2_score": s2,
               "history_web_link": "%s?match_id=%s&game_id=%s" % (D["settings"]["score_update_weblink"], mid, gid)}
        for side in "12":
            for i, pid in enumerate(g["t" + side][:2]):
                key = "team_%s_participent_%d" % (side, i + 1)
                row[key], row[key + "_rank"] = name(pid), (member(pid) or {}).get("rank", "")
        out[gid] = row
    return out


def totals(m):
    return tuple(sum(num(g.get(s)) for g in m["games"].values()) for s in ("s1", "s2"))


def match_row(mid):
    m = D["matches"][mid]
    a, b, st = team(m["team1"]), team(m["team2"]), m["status"]
    t1, t2 = totals(m)
    winner, results, live = "", "Live" if st == "live" else "Upcoming Match", []
    if st == "finished":
        winner = a["name"] if t1 > t2 else b["name"] if t2 > t1 else "Halved"
        results = ("%s won %s - %s" % (winner, fmt(max(t1, t2)), fmt(min(t1, t2))) if t1 != t2
                   else "Match halved %s - %s" % (fmt(t1), fmt(t2)))
    for gid, g in m["games"].items():
        ls = leads(mid, gid, g)
        if st == "live" and ls:
            who = a["name"] if ls[-1] > 0 else b["name"]
            live.append("%s: %s thru %d" % (g["title"], "All square" if ls[-1] == 0 else who + " " + ud(abs(ls[-1])), len(ls)))
    rd = result_data(mid)
    return {"id": mid, "teams": "%s vs %s" % (a["name"], b["name"]), "date": m["date"], "time": m["time"],
            "score_board": "%s - %s" % (fmt(t1), fmt(t2)) if st == "finished" else "", "winner_name": winner,
            "results": results, "image_name": ";".join(m.get("images", [])), "team1": a["name"], "team2": b["name"],
            "text1": "Captain: " + captain(m["team1"]), "text2": "Captain: " + captain(m["team2"]),
            "group": m["group"], "status": st, "button_status": "ENABLE" if st == "finished" else "DISABLE",
            "result_data": json.dumps(rd) if rd else "{}", "team1_id": m["team1"], "team2_id": m["team2"],
            "team1_image_url": a["image"], "team2_image_url": b["image"], "team1_image": a["image"], "team2_image": b["image"],
            "live_score_text": " | ".join(live) if st == "live" else "Final: " + results if st == "finished" else "",
            "match_status_text": {"live": "Match in progress", "finished": "Completed"}.get(st, "Yet to start")}


def matches(status=("finished", "live", "scheduled"), tid=None):
    return [match_row(k) for k, m in sorted(D["matches"].items(), key=lambda x: (x[1]["date"], x[1]["time"]))
            if m["status"] in status and (tid is None or str(tid) in (m["team1"], m["team2"]))]


def member_games(mid):
    """(match id, game id, game, side) of every game the member is set to play."""
    return [(k, gid, g, s) for k, m in D["matches"].items() for gid, g in m["games"].items() for s in ("t1", "t2") if mid in g[s]]


def played_rows(mid):
    rows = []
    for k, gid, g, s in member_games(mid):
        m = D["matches"][k]
        if m["status"] == "finished":
            mine, theirs = num(g.get("s" + s[1])), num(g.get("s" + other(s)[1]))
            rows.append({"match_id": k, "game_id": gid, "date": m["date"], "teams": "%s vs %s" % (team(m["team1"])["name"],
                         team(m["team2"])["name"]), "title": g["title"],
                         "result": "Won" if mine > theirs else "Lost" if mine < theirs else "Halved", "points": fmt(mine)})
    return rows


def member_row(mid, m):
    n = len(played_rows(mid))
    return {"member_id": mid, "member_name": m["name"], "team_name": team(m["team"]).get("name", ""), "handicap": m["handicap"],
            "total_played": str(n), "total_played_text": "Played: %d" % n, "participant_image": m["image"],
            "display_participant_mobile": m["mobile"], "member_rank": m["rank"], "colour": m["tee_off"],
            "colour_code": TEE.get(m["tee_off"], TEE["GRAY"]), "admin_status": m["admin_status"], "member_type": m["member_type"]}


# ---- handlers: params -> answer ----

def show_app_version(p):
    v = D["app_version"]
    return done("", mandatory=v["mandatory"], current_app_version=v["ios" if p.get("device_type", "").upper() == "IOS" else "android"])


def live_score_status(p):
    m, live, s = by_mobile(p.get("username"))[1], matches(("live",)), D["settings"]
    return {"process_status": "YES", "username_exist_status": "Welcome " + (m["name"] if m else "to " + D["league_name"]),
            "live_score_status": "YES" if live else "NO", "show_current_match_details": live,
            "leaderboard_image": s["leaderboard_image"], "home_screen_top_left_ad_image_link": s["home_ad_image"]}


def main_login(p):
    mid, m = by_mobile(p.get("username"))
    if not m:
        return no("Username not found. Please contact your team owner.")
    if p.get("first_time_login", "").upper() == "YES" and (p.get("password") or p.get("otp")) != m["otp"]:
        return no("Invalid OTP")
    m.update({k: p[k] for k in ("device_id", "reg_id", "device_type") if p.get(k)})
    t, today = team(m["team"]), time.strftime("%Y-%m-%d")
    match = next((r for r in matches(("live", "scheduled"), m["team"]) if r["status"] == "live" or r["date"] == today), None)
    g = next((x for x in member_games(mid) if match and x[0] == match["id"]), None)
    games = D["matches"][match["id"]]["games"].values() if match else []
    data = {"member_id": mid, "member_name": m["name"], "team_id": m["team"], "team_name": t.get("name", ""),
            "team_image": t.get("image", ""), "match_id": match["id"] if match else "", "game_id": g[1] if g else "",
            "todays_match": "YES" if match and match["status"] == "live" else "NO",
            "member_type": m["member_type"], "admin_status": m["admin_status"], "member_rank": m["rank"]}
    admin = m["admin_status"] == "Y"
    return done("Login successful", member_type=m["member_type"], admin_status=m["admin_status"],
                score_update_weblink="%s?match_id=%s&game_id=%s" % (D["settings"]["score_update_weblink"], match["id"], g[1]) if g else "",
                playing_today="YES" if match else "NO",
                both_team_participant_set="YES" if any(x["t1"] and x["t2"] for x in games) else "NO",
                accessible_message="Welcome " + m["name"] if admin or m["member_type"] == "O"
                else "Only the team owner or an admin can open the owner's room",
                # the one key MainActivity.loginUser reads: captain_data for an admin (type O or M), else participant_data
                **{"captain_data" if admin and m["member_type"] in ("O", "M") else "participant_data": json.dumps(data)})


def tracking_log(p):
    dev = p.get("device_id") or p.get("deviceid", "")
    D["devices"] = [d for d in D["devices"] if d["device_id"] != dev] + [
        {"device_id": dev, "reg_id": p.get("reg_id") or p.get("registrationid", ""), "device_type": p.get("devicetype", ""),
         "time": time.strftime("%Y-%m-%d %H:%M:%S")}]
    return {"process_status": "YES", "banner_image": D["settings"]["banner_image"]}


def committee_details(p):
    return ok(committee_details=D["committee"]) if D["committee"] else no("No committee", "process_sts", "process_msg")


def current_match(p):
    live = matches(("live",))
    return ok(process_msg="", show_current_match_details=live) if live else no("No match in progress", "process_sts", "process_msg")


def player_row(i, mid):
    """A leaderboard row of a member: rank, name, games played in finished matches and the points won in them."""
    r = played_rows(mid)
    return dict(rank=str(i + 1), name=name(mid), played=str(len(r)), points=fmt(sum(num(x["points"]) for x in r)))


def leaderboard_details(p):
    """Teams and Players tabs computed from the finished matches, then Longest Drive: the data's members by
    their yards, with their games and points."""
    st = {tid: [0, 0, 0.0] for tid in D["teams"]}  # played, won, points
    for m in D["matches"].values():
        if m["status"] == "finished":
            t1, t2 = totals(m)
            for tid, mine, theirs in ((m["team1"], t1, t2), (m["team2"], t2, t1)):
                s = st[tid]
                s[0], s[1], s[2] = s[0] + 1, s[1] + (mine > theirs), s[2] + mine
    rows = sorted(st.items(), key=lambda x: (-x[1][2], -x[1][1], team(x[0])["name"]))
    teams = [dict(rank=str(i + 1), name=team(tid)["name"], played=str(s[0]), points=fmt(s[2])) for i, (tid, s) in enumerate(rows)]
    pl = sorted(((k, played_rows(k)) for k in D["members"]), key=lambda x: -sum(num(r["points"]) for r in x[1]))
    players = [player_row(i, k) for i, (k, r) in enumerate(pl) if r]
    yards = D["longest_drive"]  # member id -> yards
    drives = [player_row(i, k) for i, k in enumerate(sorted(yards, key=lambda k: -yards[k]))]
    s = D["settings"]
    return ok(leaderboard_image=s["leaderboard_image"], leaderboard_weblink=s["leaderboard_weblink"],
              leaderboard_details=dict([("Teams", teams), ("Players", players), ("Longest Drive", drives)]))


def notification_details(p):
    return ok(notification_details=[
        dict(n, date_time_text=time.strftime("%d %b %Y, %I:%M %p", time.strptime(n["date_time"], "%Y-%m-%d %H:%M:%S")))
        for n in sorted(D["notifications"], key=lambda n: n["date_time"], reverse=True)])


def data_version(p):
    """Plain text, not JSON: the callers split it on ","."""
    return ",".join(D["versions"].values())


def team_id(p, key="team_id"):
    tid = p.get(key, "")
    return tid if tid in D["teams"] else next((k for k, t in D["teams"].items() if t["name"] == p.get("team_name")), None)


def team_members_for_owner(p):
    tid = team_id(p)
    return ok(member_data=[member_row(k, m) for k, m in team_members(tid)]) if tid else no("Unknown team", "process_sts", "process_msg")


def team_member_and_schedule(p):
    tid = team_id(p)
    if not tid:
        return no("Unknown team", "process_sts", "process_msg", member_data=[], final_result_data=[])
    return ok(member_data=[member_row(k, m) for k, m in team_members(tid)],
              final_result_data=matches(("finished",), tid))


def sync_result(p):
    rid = p.get("the_result_id", "")
    return (ok(show_current_match_details=[match_row(rid)]) if rid in D["matches"]
            else no("No such match", "process_sts", "process_msg", show_current_match_details=[]))


def add_new_owner(p):
    nm, mob, tid = p.get("member_name", "").strip(), p.get("mobile_number", "").strip(), p.get("my_team_id", "")
    err = ("Please enter a name" if not nm or ";" in nm else "Please enter 10 digit mobile number" if not (mob.isdigit() and len(mob) == 10)
           else "Unknown team" if tid not in D["teams"] else "This mobile number is already registered" if by_mobile(mob)[1] else "")
    if err:
        return no(err)
    new = str(max([int(k) for k, m in team_members(tid)] or [int(tid) * 100]) + 1)
    D["members"][new] = {"name": nm, "mobile": mob, "otp": str(1000 + int(mob[-6:]) % 9000), "team": tid, "rank": "M",
                         "tee_off": "WHITE", "handicap": "24", "member_type": "M", "admin_status": "N",
                         "image": "http://api.league.example/images/members/default.jpg", "previous_year": []}
    bump("teams")
    return done("%s added to %s" % (nm, team(tid)["name"]), member_id=new)


def assign_admin(p):
    m = member(p.get("the_member_id"))
    if not m:
        return no("Unknown member")
    m["admin_status"] = "Y"
    return done("%s is now an admin" % m["name"])


def schedule_details(p):
    return ok(schedule_details=matches())


def result_details(p):
    rows = matches(("finished",))
    return ok(result_details=rows) if rows else no("Results yet to be posted", "process_sts", "process_msg", result_details=[])


def all_participants(p):
    return ok(all_participant_details=[
        {"id": k, "participant_name": m["name"], "team": team(m["team"]).get("name", ""), "team_id": m["team"],
         "team_image": team(m["team"]).get("image", ""), "handicap": m["handicap"], "group_name": team(m["team"]).get("group", "")}
        for k, m in D["members"].items()])


def sponsors_details(p):
    rows = sorted(D["sponsors"], key=lambda s: int(s["ordering"]))
    return ok(sponsors_details=rows) if rows else no("No sponsors", "process_sts", "process_msg")


def teams_and_participants(p):
    """One tab per group, one row per team; team_data is the team's member list as a JSON string."""
    tabs = {}
    for tid, t in sorted(D["teams"].items(), key=lambda x: x[1]["group"]):
        ms = team_members(tid)
        tabs.setdefault(t["group"], []).append({
            "id": tid, "name": t["name"], "team_name": t["name"], "captain": captain(tid), "image": t["image"],
            "team_image": t["image"], "popup_image_link": t["popup_image"], "group": t["group"],
            "team_data": json.dumps({"team_id": tid, "team_name": t["name"], "member_data": [member_row(k, m) for k, m in ms]})})
    return ok(team_and_participants_details=tabs)


def member_details(p):
    mid = p.get("member_id", "")
    mid = mid if member(mid) else next((k for k, m in D["members"].items() if m["name"] == p.get("member_name")), "")
    m = member(mid)
    if not m:
        return no("Unknown member")
    return done("", the_participant_name=m["name"], the_handicap=m["handicap"], colour=m["tee_off"],
                colour_code=TEE.get(m["tee_off"], TEE["GRAY"]), member_rank=m["rank"], participant_image=m["image"],
                team_name=team(m["team"]).get("name", ""), played_data=played_rows(mid),
                previous_year_played_data=m.get("previous_year", []))


def user_credentials(p):
    m = member(p.get("the_player_id"))
    return done("", mobile=m["mobile"], otp=m["otp"]) if m else no("Unknown member")


def update_rank(p):
    m, rank = member(p.get("member_id")), p.get("member_rank", "").upper()
    if not m or rank not in ("C", "M"):
        return no("Rank must be C or M" if m else "Unknown member")
    if rank == "C":  # one captain a team
        for k, o in team_members(m["team"]):
            o["rank"] = "M"
    m["rank"] = rank
    bump("teams")
    return done("%s is now %s" % (m["name"], "captain" if rank == "C" else "a player"))


def update_tee_off(p):
    m, colour = member(p.get("member_id")), p.get("teeoff_type", "").upper()
    if not m or colour not in TEE:
        return no("Unknown tee off colour" if m else "Unknown member")
    m["tee_off"] = colour
    bump("teams")
    return done("Tee off changed to " + colour.title())


def update_mobile(p):
    m, mob = member(p.get("member_id")), p.get("mobile_number", "").strip()
    holder = by_mobile(mob)[1]
    err = ("Unknown member" if not m else "Please enter 10 digit mobile number" if not (mob.isdigit() and len(mob) == 10)
           else "This mobile number is already registered" if holder and holder is not m else "")
    if err:
        return no(err)
    m["mobile"] = mob
    bump("teams")
    return done("Mobile number updated")


def points_against_hole(p):
    """What NewPlayersRoomActivity.parseResponse reads, from the points stored per hole (best ball match play)."""
    mid, gid, tid = p.get("match_id", ""), p.get("game_id", ""), p.get("my_team_id", "")
    m = D["matches"].get(mid)
    g = m and m["games"].get(gid)
    if not g or tid not in (m["team1"], m["team2"]):
        return no("No such game for your team", mk="process_msg")
    side = "t1" if tid == m["team1"] else "t2"
    otid = m["team2"] if side == "t1" else m["team1"]
    pts, st = D["points"].get(mid, {}).get(gid, {}), leads(mid, gid, g, side)
    n, lead, par, si = len(st), (st or [0])[-1], D["course"]["par"], D["course"]["stroke_index"]
    my, opp = team(tid)["name"], team(otid)["name"]

    def stroke(pid, h):  # handicap strokes received on hole h
        hcp = int(num(member(pid)["handicap"]))
        return hcp // 18 + (si[h] <= hcp % 18)

    def players(ids, key):
        return {pid: {"participant_id": pid, "participant_name": name(pid), key: {str(h + 1): {
            "hole": str(h + 1), "points": str(pts[pid][h]), "net_score": str(par[h] + 2 - pts[pid][h]),
            "stroke_hole": str(stroke(pid, h))} for h in range(n)}} for pid in ids}

    def total(s):
        return sum(sum(pts[x][:n]) for x in g[s])
    return {"process_status": "YES" if n else "NO", "process_msg": "" if n else "Scoring has not started for this game",
            "my_team_id": tid, "my_team_name": my, "oponent_team_id": otid, "oponent_team_name": opp,
            "last_scored_hole_number": n, "my_current_hole_no": str(min(n + 1, 18)),
            "my_team_winning_status": ud(lead), "opponent_team_winning_status": ud(-lead),
            "final_game_result_text1": "%s %s thru %d" % (my, ud(lead), n) if n else "",
            "final_game_result_text2": "%s points: %d" % (my, total(side)) if n else "",
            "final_game_result_text3": "%s points: %d" % (opp, total(other(side))) if n else "",
            "my_team_points_data": players(g[side], "my_points_against_hole"),
            "oponent_team_points_data": players(g[other(side)], "oponent_points_against_hole"),
            "hole_wise_winning_status": {str(h + 1): {"my_team_wining_status_result": ud(x), "opponent_team_wining_status_result": ud(-x)}
                                         for h, x in enumerate(st)},
            "pace_of_play_data_arr": {str(h + 1): {"pace_of_play_text": "Hole %d completed" % (h + 1), "par": str(par[h]),
                                                   "stroke": str(si[h])} for h in range(n)},
            "last_update_final_text": "Last updated after hole %d" % n if n else "",
            "score_update_final_log": ["Hole %d: %s %s" % (h + 1, my, ud(x)) for h, x in enumerate(st)]}


def i_am_waiting(p):
    if p.get("match_id", "") not in D["matches"]:
        return no("No such match", mk="process_msg")
    D["waiting"].append(dict({k: p.get(k, "") for k in ("match_id", "game", "logged_in_participant_id", "hole", "team_id")},
                             time=time.strftime("%Y-%m-%d %H:%M:%S")))
    return {"process_status": "YES", "process_msg": "The marshal has been told that %s is waiting at hole %s"
            % (name(p.get("logged_in_participant_id")) or "your group", p.get("hole", "?"))}


A, L, S, G = "api.example/", "api.league.example/league2023/", "league.example/season2023/", "golf.example/api/"
ROUTES = {  # host + path -> handler
    L + "show_app_version.php": show_app_version,
    L + "ws_live_score_status.php": live_score_status,
    L + "ws_main_login_v2.php": main_login,
    L + "sql_tracking_log.php": tracking_log,
    A + "DGC2023/show_committee_details.php": committee_details,
    A + "DGC2023/show_current_match_new2.php": current_match,
    A + "DGC2023/show_leaderboard_details.php": leaderboard_details,
    A + "DGC2023/show_notification_details.php": notification_details,
    A + "DGC2023/sql_data_version_update.php": data_version,
    A + "league/sql_data_version_update.php": data_version,
    G + "sql_data_version_update.php": data_version,
    A + "DGC2023/sql_show_my_team_members_for_owner.php": team_members_for_owner,
    A + "DGC2023/sql_team_member_and_schedule.php": team_member_and_schedule,
    "results.example/DGC2023/sql_team_member_and_schedule.php": team_member_and_schedule,
    A + "DGC2023/sync_the_result2.php": sync_result,
    A + "league/sync_the_result2.php": sync_result,
    A + "DGC2023/ws_add_new_owner.php": add_new_owner,
    A + "DGC2023/ws_assign_as_admin_by_owner.php": assign_admin,
    A + "DGC2023/show_schedule_details.php": schedule_details,
    A + "DGC2023/show_result_details.php": result_details,
    A + "show_all_participants_list.php": all_participants,
    G + "show_sponsors_details.php": sponsors_details,
    G + "show_team_and_participants_details.php": teams_and_participants,
    S + "sql_show_member_details.php": member_details,
    S + "ws_show_user_credentials.php": user_credentials,
    S + "ws_update_participant_rank.php": update_rank,
    S + "ws_update_participant_tee_off.php": update_tee_off,
    "scores.example/league/ws_get_points_list_against_hole_for_non_score.php": points_against_hole,
    "scores.example/league/ws_i_am_waiting_api.php": i_am_waiting,
    "service.example/DGC2023/ws_update_participant_mobile.php": update_mobile,
}
HOSTS = {k.split("/")[0] for k in ROUTES}


def route(host, path):
    """By Host + path; a request to another name (localhost, 127.0.0.1) goes by the path alone."""
    if host in HOSTS:
        return ROUTES.get(host + path)
    return next((f for k, f in ROUTES.items() if k[k.index("/"):] == path), None)


def set_path(path, value):
    *keys, last = path.split(".")
    node = D
    for k in keys:
        node = node[int(k)] if isinstance(node, list) else node.setdefault(k, {})
    node[int(last) if isinstance(node, list) else last] = value


class Handler(BaseHTTPRequestHandler):
    server_version = "LeagueStandIn/1.0"

    def answer(self, code, body):
        text = body if isinstance(body, str) else json.dumps(body)
        data = text.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ("text/plain" if isinstance(body, str) else "application/json") + "; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    def handle_any(self):
        url = urlsplit(self.path)
        host = (self.headers.get("Host") or "").split(":")[0].lower()
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        params = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        ctype = self.headers.get("Content-Type", "")
        with LOCK:
            try:
                if url.path == "/__reset" and self.command == "POST":
                    load()
                    return self.answer(200, {"reset": True})
                if url.path == "/__log":
                    return self.answer(200, LOG)
                if url.path == "/__set" and self.command == "POST":
                    for k, v in json.loads(body or "{}").items():
                        set_path(k, v)
                    return self.answer(200, {"set": True})
                if body and "json" not in ctype and "multipart" not in ctype:  # a form
                    params.update({k: v[-1] for k, v in parse_qs(body, keep_blank_values=True).items()})
                LOG.append({"method": self.command, "host": host, "path": url.path, "params": params,
                            "tls": isinstance(self.connection, ssl.SSLSocket)})
                handler = route(host, url.path)
                if handler is None:
                    return self.answer(404, {"error": "not found", "host": host, "path": url.path})
                return self.answer(200, handler(params))
            except Exception as e:  # a stand-in: say what went wrong, keep serving
                return self.answer(500, {"error": repr(e)})

    do_GET = do_POST = do_HEAD = handle_any


def serve(port, cert=None):
    ThreadingHTTPServer.request_queue_size = 64
    srv = ThreadingHTTPServer((os.environ.get("BIND", "127.0.0.1"), port), Handler)
    if cert:
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(cert)
        srv.socket = ctx.wrap_socket(srv.socket, server_side=True, do_handshake_on_connect=False)  # handshake in the request thread
    threading.Thread(target=srv.serve_forever, daemon=True).start()


if __name__ == "__main__":
    load()
    cert = os.environ.get("STUB_CERT", os.path.join(HERE, "..", "target", "stub.pem"))
    serve(int(os.environ.get("HTTP_PORT", "80")))
    if os.path.exists(cert):
        serve(int(os.environ.get("HTTPS_PORT", "443")), cert)
    else:
        sys.stderr.write("no %s: HTTPS not served\n" % cert)
    sys.stderr.write("league stand-in serving %s\n" % DATA_FILE)
    try:
        threading.Event().wait()
    except KeyboardInterrupt:
        pass
